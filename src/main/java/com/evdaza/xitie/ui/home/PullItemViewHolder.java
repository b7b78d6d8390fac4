/*
 * Holds references to one row's avatar and four text views, together with the HomeFragment that
 * owns the row.
 */
package com.evdaza.xitie.ui.home;

import android.widget.TextView;

import com.evdaza.xitie.widget.GXPortrait;

class PullItemViewHolder {

    GXPortrait avatarView;
    TextView nameView;
    TextView contentView;
    TextView extraView;
    TextView typeView;
    final HomeFragment fragment;

    PullItemViewHolder(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
