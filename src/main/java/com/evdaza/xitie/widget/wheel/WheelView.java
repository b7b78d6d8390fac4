package com.evdaza.xitie.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.evdaza.xitie.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;

/**
 * A vertical picker: the adapter's items scroll past a centre line, the one on it is the current
 * item. Dragging and flinging move it; each change of the current item, also through
 * setCurrentItem, is told to the changing listeners.
 */
public class WheelView extends View {
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private int visibleItems = 5;
    /** Pixels the strip is moved past the current item (positive: towards the next item). */
    private float offset;
    private final ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector gestures;
    private final int itemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollTo(position() + dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                scroller.fling(0, Math.round(position()), 0, (int) -vy, 0, 0, 0,
                        (getItemsCount() - 1) * itemHeight);
                invalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes are ignored.
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getItemsCount())
            return;
        scroller.forceFinished(true);
        offset = 0;
        changeItem(index);
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void changeItem(int item) {
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                l.onChanged(this, old, item);
            }
        }
    }

    private float position() {
        return currentItem * itemHeight + offset;
    }

    private void scrollTo(float pos) {
        pos = Math.max(0, Math.min(pos, (getItemsCount() - 1) * itemHeight));
        int item = Math.round(pos / itemHeight);
        offset = pos - item * itemHeight;
        changeItem(item);
        invalidate();
    }

    /** Settles the strip on the nearest item. */
    private void justify() {
        if (Math.round(offset) != 0) {
            scroller.startScroll(0, Math.round(position()), 0, -Math.round(offset), 200);
        } else {
            offset = 0;
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrY());
            if (scroller.isFinished())
                justify();
            else
                invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0)
            return true;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished())
            justify();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            width = Math.max(width, paint.measureText(adapter.getItemText(i).toString()));
        }
        setMeasuredDimension(resolveSize((int) width + itemHeight, widthMeasureSpec),
                resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(),
                        heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        int half = visibleItems / 2 + 1;
        for (int i = Math.max(0, currentItem - half); i <= currentItem + half && i < getItemsCount(); i++) {
            paint.setColor(i == currentItem ? 0xff333333 : 0xffaaaaaa);
            canvas.drawText(adapter.getItemText(i).toString(), x,
                    centerY + (i - currentItem) * itemHeight - offset + baseline, paint);
        }
        paint.setColor(0xff66bb66);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }
}
