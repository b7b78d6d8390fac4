/*
 * A four-step profile wizard. Each step is a fragment under a fixed tag, all placed in one
 * FrameLayout: PerfectDataFragment, PerfectDataFragment2, SpouseRequirementFragment and
 * ProfileDescriptionFragment. currentFragmentTag records which step is visible. The action-bar
 * item checks the current step and moves forward, and the Back key moves back one step. Steps are
 * hidden rather than removed, so a step you return to is the same fragment instance. The last step
 * starts an avatar upload. The package-private submit methods and showInvitationDialog send values
 * read from the UserSession singleton, plus text from the last fragment.
 */
package com.evdaza.xitie.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.evdaza.xitie.R;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.BaseBean;
import com.evdaza.xitie.model.LoginDataBean;
import com.evdaza.xitie.model.RegisterBuidUInfo;
import com.evdaza.xitie.model.UploadAvatarBean;
import com.evdaza.xitie.service.AppUtils;
import com.evdaza.xitie.widget.HeaderItemView;

import java.io.File;

public class PersonalInfoActivity extends BaseActivity {

    /**
     * Created in onCreateOptionsMenu; updateTitle uses it without a null check, so it must exist
     * before any step switch.
     */
    private MenuItem nextMenuItem;
    private HeaderItemView titleBar;

    /**
     * Always one of the four step tags. It starts at PersonalDataFragment and is changed only by
     * switchFragment.
     */
    private String currentFragmentTag;
    /**
     * Given to the last step's fragment as an argument when that fragment is first created.
     */
    private boolean loveStatus;
    

    @Override
    protected void setLayoutByClassName() {
        FrameLayout layout = new FrameLayout(this);
        // Every fragment is added into R.id.presonalinfo_layout, so the container needs this id.
        layout.setId(R.id.presonalinfo_layout);
        setContentView(layout);
    }

    @Override
    protected void onReady() {
        super.onReady();
        setBackToExit(true);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to 1, which gives true; for example, an extra of 2 gives
            // false. Without an intent the field stays false.
            loveStatus = intent.getIntExtra("extra_love_status", 1) == 1;
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        titleBar = new HeaderItemView(this);
        titleBar.getTitleView().setTextColor(getResources().getColor(R.color.color_white));
        titleBar.setTitle("个人信息");
        titleBar.setPortrait(null);
        titleBar.setRightButton(0, 0, null);
        actionBar.setCustomView(titleBar);

        // Added without the back stack; step navigation is done by onKeyDown and switchFragment,
        // not by the fragment manager.
        addFragment(this, PerfectDataFragment.class.getName(), null, "PersonalDataFragment", R.id.presonalinfo_layout,
                false);
        currentFragmentTag = "PersonalDataFragment";

        UserSession.getInstance().resetProfile();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        nextMenuItem = menu.add(Menu.NONE, R.id.actionbar_next_step, 1, "下一步(1/4)");
        nextMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.actionbar_next_step:
            goToNextStep();
            break;
        }
        // Handling the next step does not consume the event; super still runs and decides the
        // return value.
        return super.onOptionsItemSelected(item);
    }

    private void goToNextStep() {
        // If the current step fails its check, the press does nothing here.
        if (isFragmentComplete(currentFragmentTag)) {
            if (currentFragmentTag.equals("PersonalDataFragment")) {

                // Each event is named after the step being left.
                com.umeng.analytics.MobclickAgent.onEvent(this, "PersonalData");
                switchFragment("MoreDataFragment", PerfectDataFragment2.class.getName(), true);
            } else if (currentFragmentTag.equals("MoreDataFragment")) {

                com.umeng.analytics.MobclickAgent.onEvent(this, "MoreData");
                switchFragment("SpouseConditionFragment", SpouseRequirementFragment.class.getName(), true);
            } else if (currentFragmentTag.equals("SpouseConditionFragment")) {

                com.umeng.analytics.MobclickAgent.onEvent(this, "SpouseCondition");
                switchFragment("SpeakHeartFragment", ProfileDescriptionFragment.class.getName(), true);
            } else if (currentFragmentTag.equals("SpeakHeartFragment")) {

                com.umeng.analytics.MobclickAgent.onEvent(this, "SpeakHeart");
                // The last step does not switch fragments; it only starts the avatar upload.
                uploadAvatar();
               
            }
        }
    }

    private void uploadAvatar() {
        // titleBar is passed as the view whose window holds the keyboard.
        AppUtils.hideSoftKeyboard(PersonalInfoActivity.this, titleBar);
        PerfectDataFragment fragment1 = (PerfectDataFragment) findFragment("PersonalDataFragment");
        // The first step's fragment is hidden, never removed, during the wizard, so it is normally
        // still found here.
        if (fragment1 != null) {
            ApiRequest<UploadAvatarBean> uploadTask = new UploadAvatarCallback(this, this);
            com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
            // getAvatarPath must not return null, because new File(null) throws
            // NullPointerException.
            params.addBodyParameter("filekey", new File(fragment1.getAvatarPath()));
            uploadTask.send("upload/avatar", params, this, null, true);
        }
    }

    /**
     * Sends the partner criteria kept in UserSession to user/buidumate; SaveInfoCallback handles
     * the reply.
     */
    final void submitPreferences() {
        ApiRequest<BaseBean> task = new SaveInfoCallback(this, this);
        com.lidroid.xutils.http.RequestParams parameters = new com.lidroid.xutils.http.RequestParams();
        UserSession session = UserSession.getInstance();
        parameters.addBodyParameter("FAgeMin", session.getMinAge());
        parameters.addBodyParameter("FAgeMax", session.getMaxAge());
        parameters.addBodyParameter("FHeightMin", session.getMinStature());
        parameters.addBodyParameter("FHeightMax", session.getMaxStature());
        parameters.addBodyParameter("FBornProvinceID", session.getMateBornProvinceId());
        parameters.addBodyParameter("FBornCityID", session.getMateBornCityId());
        parameters.addBodyParameter("FBornTwonID", session.getMateBornTownId());
        // The session value is sent shifted up by one; for example, 0 goes out as 1.
        parameters.addBodyParameter("FAcceptLY", session.getDissociation() + 1);

        task.execute("user/buidumate", parameters, this, null);
    }

    /**
     * Sends the profile gathered in UserSession, plus the two texts from the last step, to
     * user/buiduinfo; LoginInfoCallback handles the reply.
     */
    final void submitPersonalInfo() {
        final ApiRequest<RegisterBuidUInfo> task = new LoginInfoCallback(this, this);
        UserSession session = UserSession.getInstance();

        com.lidroid.xutils.http.RequestParams parameters = new com.lidroid.xutils.http.RequestParams();

        parameters.addBodyParameter("FSex", session.getSex());
        parameters.addBodyParameter("FRealName", session.getNickname());
        parameters.addBodyParameter("FBirthday", session.getBirthday());
        parameters.addBodyParameter("FHeight", session.getHeight());
        parameters.addBodyParameter("FliveProvinceID", session.getLiveProvinceId());
        parameters.addBodyParameter("FBornProvinceID", session.getBornProvinceId());
        parameters.addBodyParameter("FLiveCityID", session.getLiveCityId());
        parameters.addBodyParameter("FBornCityID", session.getBornCityId());
        parameters.addBodyParameter("FLiveTwonID", session.getLiveTownId());
        parameters.addBodyParameter("FBornTwonID", session.getBornTownId());
        parameters.addBodyParameter("FWorkYears", session.getAgeLimit());
        parameters.addBodyParameter("FYearIncome", session.getIncome());
        // These three session values are also sent shifted up by one; for example, a marriage
        // value of 2 is sent as 3.
        parameters.addBodyParameter("FDiffArea", session.getAmativeness() + 1);
        parameters.addBodyParameter("FMarryStatus", session.getMarriage() + 1);
        parameters.addBodyParameter("FHaveChild", session.getOffspring() + 1);
        parameters.addBodyParameter("FJobList", session.getWork());

        ProfileDescriptionFragment fragment3 = (ProfileDescriptionFragment) findFragment("SpeakHeartFragment");
        // If the last step's fragment is not found, the request is never executed and the built
        // parameters are dropped.
        if (fragment3 != null) {
            parameters.addBodyParameter("FAboutMe", fragment3.getAboutMe());
            parameters.addBodyParameter("FExpectation", fragment3.getExpectation());
            task.execute("user/buiduinfo", parameters,this,null);
        }
    }

    /**
     * Built on the first call to showInvitationDialog and reused after that.
     */
    Dialog invitationDialog;

    void showInvitationDialog(final LoginDataBean data) {
        // The click listener is bound to the data from the first call, so later calls with
        // different data still submit the first one.
        if (invitationDialog == null) {
            invitationDialog = new Dialog(this, R.style.MyDialog);
            invitationDialog.setCancelable(true);
            invitationDialog.setCanceledOnTouchOutside(true);
            invitationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            View view = LayoutInflater.from(this).inflate(R.layout.register_item_layout, null, false);
            EditText codeEditText = (EditText) view.findViewById(R.id.register_code_view);
            TextView button = (TextView) view.findViewById(R.id.register_enter_view);
            button.setOnClickListener(new FieldSaveClickListener(this, codeEditText, data));

            // The width is the full screen width in pixels.
            invitationDialog.setContentView(view, new ViewGroup.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            invitationDialog.getWindow().setGravity(Gravity.CENTER);
            invitationDialog.setOnDismissListener(new DialogDismissListener(this));
        }

        if (!invitationDialog.isShowing() && invitationDialog != null) {
            invitationDialog.show();
        }

    }

    /**
     * Sends the entered code to auth/invitation; SaveLoginDataCallback receives the login data to
     * continue with.
     */
    void submitInvitationCode(String code, final LoginDataBean data) {
        ApiRequest<BaseBean> request = new SaveLoginDataCallback(this, this, data);

        com.lidroid.xutils.http.RequestParams param = new com.lidroid.xutils.http.RequestParams();
        param.addBodyParameter("invitation_code", code);

        request.execute("auth/invitation", param, this, null);
    }

    /**
     * 判断当前Fragment中的内容是否已经填充完整
     */
    private boolean isFragmentComplete(String tag) {
        // A step that has not been created counts as incomplete, so goToNextStep stays put.
        Fragment fragment = findFragment(tag);
        if (fragment == null)
            return false;

        if (tag.equals("PersonalDataFragment")) {
            return ((PerfectDataFragment) fragment).checkInput();
        } else if (tag.equals("MoreDataFragment")) {
            return ((PerfectDataFragment2) fragment).checkInput();
        } else if (tag.equals("SpouseConditionFragment")) {
            return ((SpouseRequirementFragment) fragment).isInputValid();
        } else if (tag.equals("SpeakHeartFragment")) {
            return ((ProfileDescriptionFragment) fragment).checkInput();
        }

        // An unknown tag is never treated as complete.
        return false;
    }

    /**
     * direction true uses the forward slide animations and false the mirrored ones. The current
     * step is hidden first, then the target is shown if it exists or created if not. The tag and
     * title are updated last.
     */
    private void switchFragment(String tag, String className, boolean direction) {
        hideFragment(currentFragmentTag, direction);

        Fragment fragment = findFragment(tag);
        if (fragment != null) {
            showFragment(tag, direction);
        } else {
            // Arguments are only set when a fragment is first created, so a reused fragment keeps
            // the arguments it started with.
            Bundle args = new Bundle();
            if (tag == "SpeakHeartFragment") {
                args.putBoolean("extra_love_status", loveStatus);
            }

            addFragment(this, className, args, tag, R.id.presonalinfo_layout, false);
        }

        currentFragmentTag = tag;
        updateTitle(currentFragmentTag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys, and Back on the first step, get the default handling. Back on a later step
        // is consumed and moves one step back.
        if (keyCode != KeyEvent.KEYCODE_BACK || currentFragmentTag.equals("PersonalDataFragment")) {
            return super.onKeyDown(keyCode, event);
        } else {

            backToPreviousStep();
            return true;
        }
    }

    /**
     * For example, MoreDataFragment sets the title "更多资料" and the button text "下一步(2/4)". An
     * unknown tag sets a null title and leaves the button text unchanged.
     */
    private void updateTitle(String tag) {
        String title = null;
        if (tag.equals("PersonalDataFragment")) {
            title = "个人信息";
            nextMenuItem.setTitle("下一步(1/4)");
        } else if (tag.equals("MoreDataFragment")) {
            title = "更多资料";
            nextMenuItem.setTitle("下一步(2/4)");
        } else if (tag.equals("SpouseConditionFragment")) {
            title = "择偶条件";
            nextMenuItem.setTitle("下一步(3/4)");
        } else if (tag.equals("SpeakHeartFragment")) {
            title = "说说心里话";
            nextMenuItem.setTitle("完成(4/4)");
        }

        titleBar.setTitle(title);
    }

    /**
     * 执行返回上一步的动作
     */
    private void backToPreviousStep() {
        // On the first step this does nothing; onKeyDown never calls it there.
        if (currentFragmentTag.equals("MoreDataFragment")) {
            switchFragment("PersonalDataFragment", PerfectDataFragment.class.getName(), false);
        } else if (currentFragmentTag.equals("SpouseConditionFragment")) {
            switchFragment("MoreDataFragment", PerfectDataFragment2.class.getName(), false);
        } else if (currentFragmentTag.equals("SpeakHeartFragment")) {
            switchFragment("SpouseConditionFragment", SpouseRequirementFragment.class.getName(), false);
        }
    }

    /**
     * Forward (next true) slides the entering view in from the right; backward uses the mirrored
     * pair, so the two directions animate opposite ways. Returns the hidden fragment, or null.
     */
    public Fragment hideFragment(String tag, boolean next) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (next)
            ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
        else
            ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out);

        Fragment f = null;
        if (tag != null) {
            f = fm.findFragmentByTag(tag);
        }
        // With a null tag or no matching fragment, the transaction is never committed and has no
        // effect.
        if (f != null) {
            ft.hide(f).commit();
        }

        return f;
    }

    private Fragment showFragment(String tag, boolean next) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (next)
            ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
        else
            ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out);
        Fragment f = null;
        if (tag != null) {
            f = fm.findFragmentByTag(tag);
        }
        if (f != null) {
            ft.show(f).commit();
        }
        return f;
    }

    /**
     * Returns an existing fragment under the tag without committing anything. All calls here pass
     * false for addToBackStack.
     */
    private Fragment addFragment(Context ctx, String className, Bundle bundle, String tag, int containerId,
            boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);

        Fragment f = null;
        if (tag != null) {
            f = fm.findFragmentByTag(tag);
        }
        if (f == null) {
            // The bundle becomes the fragment's arguments; the class must have a public
            // no-argument constructor for instantiate to work.
            f = Fragment.instantiate(ctx, className, bundle);
            ft.add(containerId, f, tag);
            if (addToBackStack) {
                ft.addToBackStack(null);
            }
            ft.commit();
        }

        return f;
    }

    @Override
    protected void onDestroy() {
        // All four tags are passed, including steps the user never reached, before super.onDestroy
        // runs.
        removeFragment("PersonalDataFragment");
        removeFragment("MoreDataFragment");
        removeFragment("SpouseConditionFragment");
        removeFragment("SpeakHeartFragment");
        super.onDestroy();
    }

}
