package com.evdaza.xitie.ui.usercenter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.d.a.b.d_2;
import com.d.a.b.f_2;
import com.d.a.b.g_2;
import com.evdaza.xitie.R;
import com.evdaza.xitie.widget.GXSlideImageView.GXPhotoView;

import java.util.ArrayList;

/**
 * Pages through full-screen photos. Each page is one inflated cell holding a GXPhotoView.
 */
class PhotoViewPagerAdapter extends PagerAdapter {

    final PhotoViewActivity activity;
    private ArrayList<String> imageUrls;

    public PhotoViewPagerAdapter(PhotoViewActivity activity, ArrayList<String> arrayList) {
        this.activity = activity;
        this.imageUrls = arrayList;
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
        final d_2 phtotOptions = new f_2().b(R.drawable.pic_default_photo)
                .c(R.drawable.pic_default_photo).a(true).c(true).a(com.d.a.b.a.e.EXACTLY)
                .a(Bitmap.Config.RGB_565).d(true).a(new com.d.a.b.c.b_2(300)).a();
        this.activity.getImageLoader();
        g_2.a().a((String) this.activity.photoUrls.get(position), imageView, phtotOptions);
        // Tapping a photo toggles the activity's action bar and bottom controls.
        imageView.setOnViewTapListener(new PhotoViewToggleListener(this));
        ((ViewPager) container).addView(contentView, 0);
        // The page view itself is the key object, which is why isViewFromObject compares by
        // identity.
        return contentView;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        // This removes exactly the view returned by instantiateItem for that page.
        viewGroup.removeView((View) obj);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
