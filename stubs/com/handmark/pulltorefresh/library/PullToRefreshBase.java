// Stands in for the pull-to-refresh library's base view: the refreshable view between two pull indicators; a drag
// past the threshold at the top (and, in BOTH mode, at the bottom) calls the refresh listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * This stub's Mode offers only PULL_FROM_START and BOTH. The library's Mode also has DISABLED,
     * PULL_FROM_END and MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T view;
    private final TextView header;
    private final TextView footer;
    private final int threshold;
    private final int slop;
    /**
     * Always starts as PULL_FROM_START here. The library reads the layout's ptrMode attribute,
     * which this stub ignores.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private float startY;
    private TextView pulling;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = indicator(context);
        view = createRefreshableView(context, attrs);
        // The layout tag's padding is taken by the refreshable view alone.
        setPadding(0, 0, 0, 0);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footer = indicator(context);
    }

    private TextView indicator(Context context) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        addView(t, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return t;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its first (start) or last item in full. */
    protected abstract boolean isAtEdge(boolean start);

    public final T getRefreshableView() {
        return view;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /**
     * Drops both indicators to zero height at once, where the library scrolls the header back with
     * an animation.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        show(header, 0);
        show(footer, 0);
    }

    private void show(TextView t, int height) {
        t.getLayoutParams().height = height;
        t.setText(refreshing ? "正在刷新..." : height >= threshold ? "松开刷新" : t == header ? "下拉刷新" : "上拉加载更多");
        t.requestLayout();
    }

    /** Starts a pull once the finger has moved past the slop away from an edge the view cannot scroll past. */
    private boolean track(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
        } else if (pulling == null && !refreshing && ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - startY;
            if (dy > slop && isAtEdge(true)) {
                pulling = header;
            } else if (dy < -slop && mode == Mode.BOTH && isAtEdge(false)) {
                pulling = footer;
            }
        }
        return pulling != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!track(ev)) {
            return ev.getAction() == MotionEvent.ACTION_DOWN;
        }
        int action = ev.getAction();
        int height = (int) Math.max(0, (pulling == header ? 1 : -1) * (ev.getY() - startY) / 2);
        if (action == MotionEvent.ACTION_MOVE) {
            show(pulling, height);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            TextView t = pulling;
            pulling = null;
            refreshing = action == MotionEvent.ACTION_UP && height >= threshold && listener != null;
            show(t, refreshing ? threshold : 0);
            if (refreshing && t == header) {
                listener.onPullDownToRefresh(this);
            } else if (refreshing) {
                listener.onPullUpToRefresh(this);
            }
        }
        return true;
    }
}
