package com.evdaza.xitie.widget.GXSlideImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A photo view that reports single taps to its OnViewTapListener.
 */
public class GXPhotoView extends ImageView {
    private OnViewTapListener tapListener;
    private final GestureDetector gestures;

    public GXPhotoView(Context context) {
        this(context, null);
    }

    public GXPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null)
                    tapListener.onViewTap(GXPhotoView.this, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }
}
