/*
 * Supplies the three fixed home pages, built from class names by Fragment.instantiate.
 * FragmentPagerAdapter calls getItem only when its fragment manager has no fragment for a
 * position, so a restored fragment comes back without getItem. That is why instantiateItem, not
 * getItem, is where page 2 is handed to the activity.
 */
package com.evdaza.xitie.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.evdaza.xitie.ui.chat.ChatListFragment;
import com.evdaza.xitie.ui.usercenter.UserCenterFragment;

/**
 * Home pages: 0 messages, 1 home, 2 the user's own profile. Page 2 is kept in
 * activity.userCenterFragment, also when the pager restores it, so activity results reach it.
 */
class HomePagerAdapter extends FragmentPagerAdapter {

    final HomeActivity activity;
    private final Context context;

    HomePagerAdapter(HomeActivity activity, FragmentManager fm, Context context) {
        super(fm);
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 maps to UserCenterFragment, and getCount keeps positions
        // between 0 and 2.
        String name = position == 0 ? ChatListFragment.class.getName()
                : position == 1 ? HomeFragment.class.getName() : UserCenterFragment.class.getName();
        // Empty arguments: UserCenterFragment then shows the logged-in user.
        return Fragment.instantiate(context, name, new Bundle());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns either a restored fragment or a new one from getItem, and both cases pass
        // through the check below.
        Object fragment = super.instantiateItem(container, position);
        if (position == 2) {
            activity.userCenterFragment = (UserCenterFragment) fragment;
        }
        return fragment;
    }
}
