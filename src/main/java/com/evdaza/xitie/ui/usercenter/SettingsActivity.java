/*
 * Settings screen that acts as the click listener for four rows. Three of the rows open
 * BlockListActivity, ReportActivity or AboutActivity. The exit row builds a ConfirmDialog asking
 * the user to confirm; its positive button runs LogoutConfirmListener, which sends the logout
 * request.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Intent;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.evdaza.xitie.R;
import com.evdaza.xitie.base.BaseActivity;
import com.evdaza.xitie.base.ConfirmDialog;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onReady() {
        super.onReady();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("设置");

        // Each row registered here needs a matching case in onClick; a click on any other id is
        // ignored.
        findViewById(R.id.setting_about).setOnClickListener(this);
        findViewById(R.id.setting_exit).setOnClickListener(this);
        findViewById(R.id.setting_blocklist).setOnClickListener(this);
        findViewById(R.id.setting_report).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_blocklist: {
                startActivity(new Intent(this, BlockListActivity.class));
                break;
            }
            case R.id.setting_report: {
                startActivity(new Intent(this, ReportActivity.class));
                break;
            }
            case R.id.setting_about: {
                startActivity(new Intent(this, AboutActivity.class));
                break;
            }
            case R.id.setting_exit: {
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setTitle("提示");
                dialog.setMessage("确认退出吗？");

                dialog.setPositiveListener(new LogoutConfirmListener(this));
                // The dialog is handed on through dispatchEvent with code 2, and nothing is sent
                // until its positive button is pressed.
                dispatchEvent(2, dialog);
                break;
            }
        }
    }
}
