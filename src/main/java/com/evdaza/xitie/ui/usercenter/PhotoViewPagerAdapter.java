/*
 * Pager adapter for the full-screen photo viewer in PhotoViewActivity. Each page inflates
 * slide_image_item_cell, loads its image into a GXPhotoView through Universal Image Loader and
 * attaches a tap listener that shows or hides the activity's controls. The inflated view itself is
 * the page key, which is why isViewFromObject compares by identity and destroyItem removes that
 * same view.
 */
package com.evdaza.xitie.ui.usercenter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evdaza.xitie.R;
import com.evdaza.xitie.widget.GXSlideImageView.GXPhotoView;

import java.util.ArrayList;

class PhotoViewPagerAdapter extends PagerAdapter {

    final PhotoViewActivity activity;
    /**
     * Read only for the page count.
     */
    private ArrayList<String> imageUrls;

    public PhotoViewPagerAdapter(PhotoViewActivity activity, ArrayList<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return this.imageUrls.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        final View contentView = LayoutInflater.from(this.activity).inflate(
                R.layout.slide_image_item_cell, null, false);
        final GXPhotoView imageView = (GXPhotoView) contentView.findViewById(R.id.photo_view);
        // Rebuilt for every page. Missing or failed images show pic_default_photo, results are
        // cached in memory and on disk, bitmaps are decoded as RGB_565 (2 bytes per pixel instead
        // of 4 for ARGB_8888), and images fade in over 300 ms.
        final DisplayImageOptions photoOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.pic_default_photo)
                .showImageOnFail(R.drawable.pic_default_photo).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).build();
        this.activity.getImageLoader();
        // The URL is taken from the activity's photoUrls list at the page position.
        ImageLoader.getInstance().displayImage(this.activity.photoUrls.get(position), imageView, photoOptions);
        imageView.setOnViewTapListener(new PhotoViewToggleListener(this));
        // PagerAdapter requires the page to be added to the container before it is returned.
        container.addView(contentView, 0);
        return contentView;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
