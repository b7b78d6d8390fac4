/*
 * Sets up the action bar with an up arrow and the title "注册"; this class defines nothing else.
 */
package com.evdaza.xitie.ui.login;

import com.actionbarsherlock.app.ActionBar;

public class RegisterActivity extends com.evdaza.xitie.base.BaseActivity {
    @Override
    protected void onReady() {
        super.onReady();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("注册");

    }

}
