/*
 * Holds the child views of one chat row; ChatAdapter.newView fills it and stores it as the view
 * tag so bindView can skip view lookups.
 */
package com.evdaza.xitie.ui.chat;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdaza.xitie.widget.GXPortrait;

class ChatViewHolder {

	final ChatAdapter adapter;

	TextView text;
	ImageView image;
	TextView timeText;
	ImageView failIcon;
	ProgressBar progress;
	GXPortrait avatar;
	
	ChatViewHolder(ChatAdapter adapter) {
		this.adapter = adapter;
	}
}
