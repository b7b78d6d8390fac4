package com.evdaza.xitie.ui.chat;

import android.content.Intent;
import android.view.View;

import com.evdaza.xitie.ui.usercenter.PhotoViewActivity;

class PhotoClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
	private final String content;
	
	PhotoClickListener(ChatAdapter adapter, String content) {
		this.adapter = adapter;
		this.content = content;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, PhotoViewActivity.class);
		intent.putExtra(PhotoViewActivity.EXTRA_PHOTO_URL, content.substring(0, content.lastIndexOf("-")));
		intent.putExtra(PhotoViewActivity.EXTRA_PHOTO_TYPE, PhotoViewActivity.TYPE_SINGLE);
		adapter.activity.startActivity(intent);
	}
}
