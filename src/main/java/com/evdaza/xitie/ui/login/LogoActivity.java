/*
 * Start screen. It initialises the app config, clears the session token, loads city data, installs
 * a home-screen shortcut once, creates a SessionLocationHelper and, 1.5 s later, runs
 * StartupRunnable. It depends on BaseActivity.onReady having set preferences, which
 * addLauncherShortcut reads. The package-private openLogin and loginWithPhone are the two ways
 * forward: one opens LoginActivity and finishes; the other posts phone and password to auth/login
 * through AutoLoginCallback.
 */
package com.evdaza.xitie.ui.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

import com.evdaza.xitie.AppConfig;
import com.evdaza.xitie.R;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.LoginBean;
import com.evdaza.xitie.service.AppUtils;
import com.evdaza.xitie.service.CityData;

/**
 * 启动页
 */
public class LogoActivity extends BaseActivity implements OnClickListener {

    @Override
    protected void setLayoutByClassName() {
        setContentView(R.layout.activity_logo);

    }

    /**
     * Always returns true; onReady calls super.isLoggedIn(), so its launcher check gets the base
     * class result rather than this constant.
     */
    @Override
    protected boolean isLoggedIn() {
        return true;
    }

    @Override
    protected void onReady() {
        // Must come first, because it sets the preferences field that addLauncherShortcut reads.
        super.onReady();
        // 避免从桌面启动程序后，会重新实例化入口类的activity
		if (!isTaskRoot() && super.isLoggedIn()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			// If this activity is not the task root and was started by the plain MAIN/LAUNCHER
			// intent, a task is already running, so this extra copy finishes and returns before
			// any initialisation.
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}

        AppConfig.getInstance().init();

        // Clears the token, so anything that reads it before a new login gets an empty value.
        UserSession.getInstance().setToken("");
        CityData.getInstance();

        addLauncherShortcut(this);

        new SessionLocationHelper(this, this, true);
        // 1500L is in milliseconds; the Handler is created on the UI thread here, so
        // StartupRunnable runs on that thread 1.5 s later.
        new Handler().postDelayed(new StartupRunnable(this), 1500L);
    }
    

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only while the app is not flagged as a normal start: it shows an error message and
        // sets the flag, so later resumes skip this block.
        if (!getXiTieApp().isNormalStart()) {
            showError("set normal start true");
            getXiTieApp().setNormalStart(true);
        }

    }

    private void addLauncherShortcut(Context context) {

        // Either guard stops the broadcast: the launcher already has the shortcut, or "islauncher"
        // is true. The flag is written only after the broadcast, so it goes out at most once per
        // preferences file, even if the launcher ignored it.
        if (!AppUtils.hasLauncherShortcut(context)) {
            boolean isLaunchered = preferences.getBoolean("islauncher", false); // 判断该程序是否已创建快捷方式
            if (!isLaunchered) {
                Intent launcherIntent = new Intent();
                launcherIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                launcherIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name)); // 名字
                // Asks the launcher not to add a second copy of the same shortcut.
                launcherIntent.putExtra("duplicate", false); // 不允许重复创建
                // 指定启动应用的Class
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // The shortcut targets LogoActivity with MAIN/LAUNCHER, the same intent shape that
                // onReady checks for.
                intent.setComponent(new ComponentName(context.getPackageName(), LogoActivity.class.getName()));

                launcherIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                launcherIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                        ShortcutIconResource.fromContext(context, R.drawable.push));

                context.sendBroadcast(launcherIntent);

                Editor editor = preferences.edit();
                editor.putBoolean("islauncher", true);
                editor.commit();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // This opens LoginActivity but, unlike openLogin, does not finish this screen.
        case R.id.screen_image_view:
            startActivity(new Intent(this, LoginActivity.class));
            break;
        }

    }

    /**
     * Finishes after starting LoginActivity, so Back does not return to the start screen.
     */
    final void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    final void loginWithPhone(final String phoneNum, final String password) {
        final ApiRequest<LoginBean> task = new AutoLoginCallback(this, this, phoneNum, password);
        com.lidroid.xutils.http.RequestParams parameters = new com.lidroid.xutils.http.RequestParams();
        parameters.addBodyParameter("phoneNum", phoneNum);
        parameters.addBodyParameter("pwd", password);

        // The login request is sent without its ticket; AutoLoginCallback receives the phone and
        // password to act on the result.
        task.setAttachTicket(false);
        task.execute("auth/login", parameters);
    }

}
