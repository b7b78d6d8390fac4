/*
 * Tap handler for a photo page that shows or hides the viewer's action bar and bottom layout
 * together. It reads and flips PhotoViewActivity.controlsVisible, fading both views in or out over
 * 200 ms and setting them to VISIBLE or GONE. The flag and the views stay in step only as long as
 * no other code changes them.
 */
package com.evdaza.xitie.ui.usercenter;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.evdaza.xitie.widget.GXSlideImageView.OnViewTapListener;

class PhotoViewToggleListener implements OnViewTapListener {

    final PhotoViewPagerAdapter pagerAdapter;

    PhotoViewToggleListener(PhotoViewPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onViewTap(View view, float f, float f2) {
        if (!this.pagerAdapter.activity.controlsVisible) {
            // One animation object is shared by both views, so they fade with the same timing.
            final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(200);
            this.pagerAdapter.activity.actionBarView.setAnimation(alphaAnimation);
            this.pagerAdapter.activity.actionBarView.setVisibility(View.VISIBLE);
            this.pagerAdapter.activity.bottomLayout.setAnimation(alphaAnimation);
            this.pagerAdapter.activity.bottomLayout.setVisibility(View.VISIBLE);
            this.pagerAdapter.activity.controlsVisible = true;
        } else {
            final AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation2.setDuration(200);
            this.pagerAdapter.activity.actionBarView.setAnimation(alphaAnimation2);
            // GONE rather than INVISIBLE also frees the space these views take in the layout.
            this.pagerAdapter.activity.actionBarView.setVisibility(View.GONE);
            this.pagerAdapter.activity.bottomLayout.setAnimation(alphaAnimation2);
            this.pagerAdapter.activity.bottomLayout.setVisibility(View.GONE);
            this.pagerAdapter.activity.controlsVisible = false;
        }
    }

}
