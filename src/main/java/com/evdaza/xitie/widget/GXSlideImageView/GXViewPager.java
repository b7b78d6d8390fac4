package com.evdaza.xitie.widget.GXSlideImageView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager that slides between full-screen photos.
 */
public class GXViewPager extends ViewPager {

    public GXViewPager(Context context) {
        super(context);
    }

    public GXViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
