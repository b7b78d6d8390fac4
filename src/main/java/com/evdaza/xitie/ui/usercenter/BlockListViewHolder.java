/*
 * Caches the four views of one block-list row, so a recycled row is rebound without repeated
 * findViewById lookups.
 */
package com.evdaza.xitie.ui.usercenter;

import android.widget.TextView;

import com.evdaza.xitie.widget.GXPortrait;

class BlockListViewHolder {

	BlockListViewHolder(BlockListActivity blockListActivity) {
		this.activity = blockListActivity;
	}
	final BlockListActivity activity;
	GXPortrait avatarView;
	TextView nameView;
	TextView contentView;
	TextView typeView;
}
