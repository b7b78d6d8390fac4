/*
 * Hosts the three-page home screen: a ViewPager with tab headers and a row of tab views whose tags
 * hold page indexes 0 to 2. Taps on a tab view or its layout move the pager, and onPageSelected
 * keeps the selected tab view in step with swipes. The activity registers on the EventBus in
 * onReady and unregisters in onDestroy. HomeEvent type 0 refreshes the unread badge and type 1
 * jumps to the last page. On first run before a fixed cutoff it also shows a one-time dialog
 * linking to a web page.
 */
package com.evdaza.xitie.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.evdaza.xitie.R;
import com.evdaza.xitie.WebviewActivity;
import com.evdaza.xitie.base.BaseActivity;
import com.evdaza.xitie.service.NotificationHelper;
import com.evdaza.xitie.service.PrefsUtil;
import com.evdaza.xitie.ui.usercenter.UserCenterFragment;
import com.evdaza.xitie.widget.AnimTabsView;
import com.evdaza.xitie.widget.BadgeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 主页
 */

public class HomeActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager pager;
    private AnimTabsView tabsView;
    /**
     * Indexed by page, matching the tags set in onReady: 0 message, 1 home, 2 user center.
     */
    private List<View> tabViews;
    /**
     * The tab view currently marked selected; onClick and onPageSelected clear it before selecting
     * another.
     */
    private View currentTab;
    private BadgeView messageBadge;
    UserCenterFragment userCenterFragment;
    private Dialog didiDialog;
    /**
     * The first page shown. It is 1 when the intent lacks goto_page, but stays at the field
     * default 0 if there is no intent.
     */
    private int initialPage;
	private SharedPreferences prefs = null;

    @Override
    protected void onReady() {
        super.onReady();
        setBackToExit(true);
        getSupportActionBar().hide();

        Intent intent = getIntent();
        if (intent != null) {
            // Opening from a notification resets its unread counter.
            if (intent.getBooleanExtra("from_notification", false)) {
                NotificationHelper.getInstance().resetUnreadCount();
            }
            initialPage = intent.getIntExtra("goto_page", 1);
        }

        pager = (ViewPager) findViewById(R.id.homeviewpager);
        tabsView = (AnimTabsView) findViewById(R.id.tabsview);
        messageBadge = (BadgeView) findViewById(R.id.home_badge_view);

        tabsView.addTab("一");
        tabsView.addTab("二");
        tabsView.addTab("三");
        tabsView.setViewPager(pager);
        tabsView.setOnPageChangeListener(this);

        tabViews = new ArrayList<View>();

        View messageTabView = findViewById(R.id.home_message_view);
        View homeTabView = findViewById(R.id.home_page_view);
        View userCenterView = findViewById(R.id.home_user_view);
        findViewById(R.id.home_message_layout).setOnClickListener(this);
        findViewById(R.id.home_page_layout).setOnClickListener(this);
        findViewById(R.id.home_user_layout).setOnClickListener(this);
        // Each layout and its inner tab view carry the same index tag, so a tap on either moves
        // the pager to the same page.
        findViewById(R.id.home_user_layout).setTag(2);
        findViewById(R.id.home_page_layout).setTag(1);
        findViewById(R.id.home_message_layout).setTag(0);
        tabViews.add(messageTabView);
        tabViews.add(homeTabView);
        tabViews.add(userCenterView);
        messageTabView.setOnClickListener(this);
        homeTabView.setOnClickListener(this);
        userCenterView.setOnClickListener(this);
        messageTabView.setTag(0);
        homeTabView.setTag(1);
        userCenterView.setTag(2);
        currentTab = messageTabView;

        // A limit of 3 covers both neighbours of any page, so all three page fragments stay alive
        // while swiping.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new HomePagerAdapter(this, getSupportFragmentManager(), this));
        pager.setCurrentItem(initialPage, false);
        // Registered after pager and messageBadge are set, since onEventMainThread uses both.
        EventBus.getDefault().register(this);

        refreshBadge(messageBadge);
        checkUpdate();
        prefs = PrefsUtil.getPrefsWithMode(this, "userinfo", MODE_PRIVATE);
        // home_didi defaults to true, so a fresh install counts as first run; showDidiDialog then
        // stores false so the dialog appears once.
        boolean isFirstRun = prefs.getBoolean("home_didi",
				true);
        if (isFirstRun && isBeforeCutoff()) {
        	showDidiDialog();
		}
    }
    
    /**
     * Returns whether now is earlier than the fixed cutoff. If parsing fails, before stays true
     * and the dialog is still allowed.
     */
    private boolean isBeforeCutoff() {
    	boolean before = true;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date cutoffDate = format.parse("2014-11-01");
			before = cutoffDate.getTime() > System.currentTimeMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return before;
	}
    
    private void showDidiDialog() {
    	if (didiDialog == null) {
        	didiDialog = new Dialog(this, R.style.MyDialog);
            didiDialog.setCancelable(false);
            didiDialog.setCanceledOnTouchOutside(false);
            didiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated with no parent. Sizing comes from the LayoutParams given to setContentView,
            // which set the width to the screen width in pixels.
            View dialogView = LayoutInflater.from(this).inflate(R.layout.home_dialog_layout, null, false);
            TextView getNowView = (TextView) dialogView.findViewById(R.id.home_dialog_view);
            // Both dialog buttons route to this activity's onClick, where their ids dismiss the
            // dialog.
            getNowView.setOnClickListener(this);
            View ignoreView = dialogView.findViewById(R.id.home_ignore_view);
            ignoreView.setOnClickListener(this);
            didiDialog.setContentView(dialogView, new ViewGroup.LayoutParams(
                    getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.FILL_PARENT));
            Window win = didiDialog.getWindow();
            win.setGravity(Gravity.CENTER);
		}
    	if (!didiDialog.isShowing() && didiDialog != null) {
			didiDialog.show();
		}
    	// commit() writes the flag synchronously, so it is saved before onReady returns.
    	prefs.edit().putBoolean("home_didi", false).commit();
    }

    private void checkUpdate() {
        PreloadCallback callback = new PreloadCallback(this, this);
        callback.execute("system/checkupdate", new com.lidroid.xutils.http.RequestParams());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // -1 marks a missing extra, so only an explicit page index moves the pager.
            int toIndex = intent.getIntExtra("goto_page", -1);
            if(toIndex != -1) {
                ViewPager viewPager = (ViewPager) findViewById(R.id.homeviewpager);
                if(null != viewPager) viewPager.setCurrentItem(toIndex, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tag marks a tab, and its Integer is the target page: for example, tag 2 selects the
        // user center view and shows page 2 without animation.
        if (v.getTag() != null) {
            Integer index = (Integer) v.getTag();
            if (index != null) {
                currentTab.setSelected(false);
                v.setSelected(true);
                currentTab = v;
                pager.setCurrentItem(index, false);
            }
        }
        // Runs after the tab step for every click; only the two dialog button ids act here.
        switch (v.getId()) {
            case R.id.home_ignore_view : {
            	didiDialog.dismiss();
            }break;
            case R.id.home_dialog_view : {
            	didiDialog.dismiss();
            	Intent intent = new Intent(this, WebviewActivity.class);
            	intent.putExtra("args_url", "http://diditaxi.com.cn/activity/hongbao/op_redpacket/home?channel=YOUR_DIDI_CHANNEL_ID");
            	startActivity(intent);
            } break;
            default : {

            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1,
            int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        // index is a pager position from 0 to 2, which lines up with tabViews.
        View tab = tabViews.get(index);
        if (tab != null) {
            currentTab.setSelected(false);
            tab.setSelected(true);
            currentTab = tab;
        }
    }

    public void onEventMainThread(HomeEvent event) {
        // Type 0 recounts unread messages for the badge; type 1 switches to page 2 with the
        // default smooth scroll.
        if (event.type == 0) {
            refreshBadge(messageBadge);
        } else if(event.type == 1) {
            pager.setCurrentItem(2);
        }
    }

    private void refreshBadge(BadgeView badgeView) {
        // Each refresh starts a new UnreadCountTask bound to the given badge.
        UnreadCountTask task = new UnreadCountTask(this, badgeView);
        task.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login results are forwarded only when userCenterFragment has been set.
        if (userCenterFragment != null) {
            userCenterFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
