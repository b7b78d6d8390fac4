/*
 * Shows the about screen: an action bar with a back arrow and title, the app's version name from
 * AppConfig, and a button that runs an update check against "system/checkupdate" with a "检查中..."
 * progress message.
 */
package com.evdaza.xitie.ui.usercenter;

import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.evdaza.xitie.AppConfig;
import com.evdaza.xitie.R;
import com.evdaza.xitie.base.BaseActivity;

public class AboutActivity extends BaseActivity implements android.view.View.OnClickListener {

	@Override
	protected void onReady() {
		super.onReady();
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("关于我们");
		
		findViewById(R.id.about_check_update).setOnClickListener(this);
		((TextView)findViewById(R.id.about_version)).setText("喜帖Android版本: " + AppConfig.getInstance().getVersionName());
		
	}

	private void checkUpdate() {
		// An empty RequestParams is sent, and UpdateCheckTask handles the reply.
		new UpdateCheckTask(this, this).execute("system/checkupdate", new com.lidroid.xutils.http.RequestParams(), this, "检查中...");
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.about_check_update:
			checkUpdate();
			break;
		}
	}
}
