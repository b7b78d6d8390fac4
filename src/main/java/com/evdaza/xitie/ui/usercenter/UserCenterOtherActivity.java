/*
 * Hosts UserCenterFragment for the user whose uid, name and avatar arrive as intent extras,
 * falling back to the signed-in user's uid when none is given. It builds a bare FrameLayout as the
 * content view and passes the extras, plus an args_oneself flag, to the fragment. The fragment is
 * tagged with the uid so that onDestroy can remove the same instance.
 */
package com.evdaza.xitie.ui.usercenter;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.ActionBar;
import com.evdaza.xitie.R;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.base.BaseActivity;

public class UserCenterOtherActivity extends BaseActivity {

    @Override
    protected void onReady() {
        super.onReady();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // initialize passed extra parameters
        int uid = getIntent().getIntExtra("args_uid", UserSession.getInstance().getUid());
        String name = getIntent().getStringExtra("args_name");
        String avatar = getIntent().getStringExtra("args_avatar");

        // The name extra becomes the title, so the title is null when the extra is missing.
        actionBar.setTitle(name);

        // pass argument to fragment
        Bundle bundle = new Bundle();
        bundle.putInt("args_uid", uid);
        bundle.putString("args_avatar", avatar);
        bundle.putString("args_name", name);
        // True when viewing one's own profile; for example, uid 42 while signed in as 42.
        bundle.putBoolean("args_oneself", (uid == UserSession.getInstance().getUid() ? true : false));
        showFragment(this, UserCenterFragment.class.getName(), bundle,
                "UserCenterFragment" + uid, R.id.usercenter_other_frame, false);
    }

    @Override
    protected void setLayoutByClassName() {
        super.setLayoutByClassName();
        // The frame is built in code so it carries the id that showFragment targets.
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.usercenter_other_frame);
        setContentView(container);
    }

    @Override
    protected void onDestroy() {
        // Uses the same default as onReady, so the tag matches the one added there; for example,
        // uid 7 gives "UserCenterFragment7".
        int uid = getIntent().getIntExtra("args_uid", UserSession.getInstance().getUid());
        removeFragment("UserCenterFragment" + uid);
        super.onDestroy();
    }
}
