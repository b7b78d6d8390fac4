package com.evdaza.xitie.widget.GXSlideImageView;

import android.view.View;

/**
 * A single tap on the view at x, y.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
