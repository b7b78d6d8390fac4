/*
 * Entry point opened from a push notification. It clears the unread count, then closes itself
 * after starting HomeActivity when logged in or LogoActivity otherwise. In that case needsLayout
 * returns false.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Intent;

import com.evdaza.xitie.AppConfig;
import com.evdaza.xitie.service.NotificationHelper;
import com.evdaza.xitie.ui.home.HomeActivity;
import com.evdaza.xitie.ui.login.BaseActivity;
import com.evdaza.xitie.ui.login.LogoActivity;

public class HandlePushActivity extends BaseActivity {

	@Override
	protected boolean needsLayout() {
		
		getSupportActionBar().hide();
		
		Intent intent = getIntent();
		NotificationHelper.getInstance().resetUnreadCount();
		
		if (intent != null) {
			if (AppConfig.loggedIn) {
				Intent homeIntent = new Intent(this, HomeActivity.class);
				// NEW_TASK with RESET_TASK_IF_NEEDED lets the home screen start as the root of its
				// task.
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				startActivity(homeIntent);
				finish();
			} else {
				Intent logoIntent = new Intent(this, LogoActivity.class);
				startActivity(logoIntent);
				finish();
			}
			
			return false;
		}
		return true;
	}
}
