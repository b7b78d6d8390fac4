/*
 * Per-row cache of the views that NewPeopleAdapter looks up once after inflation and reuses when a
 * row is recycled.
 */
package com.evdaza.xitie.ui.home;

import android.widget.TextView;

import com.evdaza.xitie.widget.GXPortrait;

class NewPeopleViewHolder {

    final NewPeopleActivity activity;
    GXPortrait avatarView;
    TextView nameView;
    TextView contentView;
    TextView typeView;

    NewPeopleViewHolder(NewPeopleActivity activity) {
        this.activity = activity;
    }

}
