/*
 * Holds a like-list row's child views so LaudUserAdapter can rebind a recycled row without looking
 * them up again.
 */
package com.evdaza.xitie.ui.usercenter;

import android.widget.TextView;

import com.evdaza.xitie.widget.GXPortrait;

class LaudUserViewHolder {
	final PhotoLaudListActivity activity;
	LaudUserViewHolder(PhotoLaudListActivity activity){
		this.activity = activity;
	}
	
	GXPortrait avatarView;
	TextView nameView;
	TextView typeView;
	TextView contentView;
}
