/*
 * Entry screen that cycles a two-slot avatar and caption banner and offers login, password-reset
 * and registration forms, each built into one shared formDialog. A Handler posts the banner
 * runnable six seconds after setup, and onDestroy removes it. Clicks from every form arrive
 * through a single onClick switch, which checks input with isPhoneValid and isPasswordValid and
 * then sends the matching ApiRequest. The two SMS code buttons share one 60-second
 * CodeCountDownTimer, and wantMarry carries the chosen register button into the register request
 * and the PersonalInfoActivity launch.
 */
package com.evdaza.xitie.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.evdaza.xitie.R;
import com.evdaza.xitie.model.BaseBean;
import com.evdaza.xitie.model.LoginBean;
import com.evdaza.xitie.model.LoginUpdatePasswd;
import com.evdaza.xitie.model.RegisterBean;
import com.evdaza.xitie.model.RegisterGetSmsNum;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.service.AppUtils;
import com.evdaza.xitie.widget.GXPortrait;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout loginBottomLayout, loginBottomLayout1;
    private GXPortrait loginAvatar, loginAvatar1;
    private TextView loginText, loginText1, loginRegisterView, loginRegisterView1, loginView;

    /**
     * Captions are indexed in step with avatarDrawables, so this array needs at least as many
     * entries as there are avatars.
     */
    private String[] rollingTexts;
    /**
     * Index of the next item for the outgoing banner slot; it cycles from 0 to 9 and wraps in
     * startBannerAnimation.
     */
    private int bannerIndex = 0;
    Handler handler;
    Runnable bannerRunnable;

    /**
     * Created by whichever code button is tapped first and later rebound with setCodeView, so the
     * register and reset forms share one countdown.
     */
    CodeCountDownTimer smsTimer = null;
    LinearLayout registerUnsuccessfulLayout, registerSuccessLayout, registerLayout;
    TextView findAchieveCodeView;
    TextView registerAchieveCodeView;
    /**
     * One dialog serves all three forms. It is built only while null, so later show calls display
     * whichever form built it.
     */
    Dialog formDialog;

    private TextView registerView;
    TextView registerPerfectView;
    private EditText registerPhoneNumberView, registerPasswordView;
    EditText registerCodeView;
    private TextView registerProtocolView;
    private EditText loginPhoneNumberView;
    EditText loginPasswordView;
    private EditText findPhoneNumberView, findCodeView, findPasswordView;
    private TextView findPsdView;

    /**
     * Set to 1 or 2 by the register button that was tapped; sent as FWantMarry and passed on to
     * PersonalInfoActivity.
     */
    private int wantMarry = 1;
    /**
     * When this is positive and a timer exists, a newly built register or reset form binds the
     * running timer and starts with its code button disabled.
     */
    long lastSmsTime;
    /**
     * Cleared when the forgot-password link is tapped, before the login dialog is dismissed.
     */
    boolean isLoginDialogEnabled = true;

    private int[] avatarDrawables = {
            R.drawable.pic_avatar_f1,
            R.drawable.pic_avatar_f2,
            R.drawable.pic_avatar_f3,
            R.drawable.pic_avatar_f4,
            R.drawable.pic_avatar_f5,
            R.drawable.pic_avatar_m1,
            R.drawable.pic_avatar_m2,
            R.drawable.pic_avatar_m3,
            R.drawable.pic_avatar_m4,
            R.drawable.pic_avatar_m5
    };

    @Override
    protected void onReady() {
        super.onReady();
        getSupportActionBar().hide();

        loginBottomLayout = (LinearLayout) findViewById(R.id.login_select_bottom);
        loginBottomLayout1 = (LinearLayout) findViewById(R.id.login_select_bottom1);

        loginBottomLayout.setVisibility(View.VISIBLE);
        loginBottomLayout1.setVisibility(View.VISIBLE);

        loginAvatar = (GXPortrait) loginBottomLayout.findViewById(R.id.login_avatar);
        loginAvatar1 = (GXPortrait) loginBottomLayout1.findViewById(R.id.login_avatar1);

        loginText = (TextView) findViewById(R.id.login_text);
        loginText1 = (TextView) findViewById(R.id.login_text1);

        loginRegisterView = (TextView) findViewById(R.id.login_register_view);
        loginRegisterView1 = (TextView) findViewById(R.id.login_register_view1);
        loginView = (TextView) findViewById(R.id.login_view);
        loginView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        loginView.setOnClickListener(this);
        loginRegisterView.setOnClickListener(this);
        loginRegisterView1.setOnClickListener(this);
        rollingTexts = getResources().getStringArray(R.array.rolling_text);

        handler = new Handler();
        bannerRunnable = new ScheduleRefreshRunnable(this);
        // Clearing any pending copy before posting keeps at most one banner callback queued. The
        // first run comes 6000 ms after setup.
        handler.removeCallbacks(bannerRunnable);
        handler.postDelayed(bannerRunnable, 6000);
        // Seeds the incoming slot with item 0. The first startBannerAnimation call then moves item
        // 0 into the outgoing slot and item 1 into the incoming one, so the banner reads as
        // continuous.
        loginAvatar1.setUrl("drawable://" + avatarDrawables[0]);
        loginText1.setText(rollingTexts[0]);

    }

    /**
     * Advances the banner by one item. The outgoing slot takes the item the incoming slot was
     * showing, the incoming slot takes the next one, and both slide up together.
     */
    final void startBannerAnimation() {
        loginAvatar.setUrl("drawable://" + avatarDrawables[bannerIndex++]);
        int textIndex = bannerIndex - 1; // 延迟bannerIndex+1,虽然为0时还是使用第一个字符串
        loginText.setText(rollingTexts[textIndex < 0 ? 0 : textIndex]);

        // Wrap example: with bannerIndex at 9, the upper slot shows item 9 and the counter becomes
        // 10. It then resets to 0, so the lower slot shows item 0.
        if (bannerIndex >= avatarDrawables.length) {
            bannerIndex = 0;
        }

        loginAvatar1.setUrl("drawable://" + avatarDrawables[bannerIndex]);
        loginText1.setText(rollingTexts[bannerIndex]);

        loginBottomLayout.setVisibility(View.VISIBLE);
        loginBottomLayout1.setVisibility(View.VISIBLE);

        // Over 300 ms the upper slot slides up by its own height while the lower slot rises from
        // one height below into place. setFillAfter holds each slot at its end position. Heights
        // read 0 before layout, and then nothing moves.
        Animation animation = new TranslateAnimation(0, 0, 0, -loginBottomLayout.getHeight());
        animation.setDuration(300);
        animation.setFillAfter(true);
        loginBottomLayout.startAnimation(animation);

        Animation animation1 = new TranslateAnimation(0, 0, loginBottomLayout1.getHeight(), 0);
        animation1.setDuration(300);
        animation1.setFillAfter(true);
        loginBottomLayout1.startAnimation(animation1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_view:
                showLoginDialog();
                break;
            case R.id.login_register_view:
            case R.id.login_register_view1:
                // login_register_view maps to 1 and login_register_view1 maps to 2.
                wantMarry = v.getId() == R.id.login_register_view ? 1 : 2;
                showRegisterDialog();
                break;
            case R.id.register_view:
                attemptRegister();
                break;
            case R.id.register_achieve_code_view:
                // The timer is created once, with whichever button was tapped. setCodeView below
                // rebinds it, because the reset form may have created it with its own button.
                if (smsTimer == null) {
                    // A total of 60,000 ms with a 1,000 ms tick gives about sixty ticks.
                    smsTimer = new CodeCountDownTimer(LoginActivity.this, 60 * 1000, 1000, registerAchieveCodeView);
                }

                if (TextUtils.isEmpty(registerPhoneNumberView.getText().toString())) {
                    AppUtils.showToast(LoginActivity.this, "请输入手机号码");
                } else {
                    if (AppUtils.isPhoneNumber(registerPhoneNumberView.getText().toString())) {
                        // The countdown starts and the button is disabled before the request is
                        // sent, whatever its result.
                        smsTimer.setCodeView(registerAchieveCodeView);
                        smsTimer.start();
                        registerAchieveCodeView.setEnabled(false);
                        requestRegisterSmsCode(registerPhoneNumberView.getText().toString());
                    } else {
                        AppUtils.showToast(LoginActivity.this, "输入的手机号码格式不正确");
                    }
                }

                break;
            case R.id.find_achieve_code_view:
                if (smsTimer == null) {
                    smsTimer = new CodeCountDownTimer(LoginActivity.this, 60 * 1000, 1000, findAchieveCodeView);
                }
                if (TextUtils.isEmpty(findPhoneNumberView.getText().toString())) {
                    AppUtils.showToast(LoginActivity.this, "请输入手机号码");
                } else {
                    if (AppUtils.isPhoneNumber(findPhoneNumberView.getText().toString())) {
                        smsTimer.setCodeView(findAchieveCodeView);
                        smsTimer.start();
                        findAchieveCodeView.setEnabled(false);
                        requestLoginSmsCode(findPhoneNumberView.getText().toString());
                    } else {
                        AppUtils.showToast(LoginActivity.this, "输入的手机号码格式不正确");
                    }

                }
                break;
            case R.id.login_forget_psd_view:
                // Set before dismiss() so the flag is already false when the login dialog's
                // dismiss listener runs.
                isLoginDialogEnabled = false;
                formDialog.dismiss();
                break;
            case R.id.login_up_view:
                attemptLogin();
                break;
            case R.id.find_psd_view:
                attemptFindPassword();
                break;
            case R.id.register_perfect_view:
                // finish() removes this screen, so the personal info screen takes its place.
                formDialog.dismiss();
                Intent intent = new Intent(LoginActivity.this, PersonalInfoActivity.class);
                intent.putExtra("extra_love_status", wantMarry);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Checks the phone, then the code, then the password, and stops at the first failure, which
     * has already been reported in a toast. On success the dialog is hidden rather than dismissed,
     * so its fields stay as typed, and the reset request is sent.
     */
    private void attemptFindPassword() {

        if (isPhoneValid(findPhoneNumberView)) {
            if (TextUtils.isEmpty(findCodeView.getText().toString())) {
                AppUtils.showToast(LoginActivity.this, "请输入验证码");
            } else {
                if (isPasswordValid(findPasswordView)) {
                    hideFormDialog();
                    AppUtils.hideSoftKeyboard(LoginActivity.this, findPasswordView);
                    resetPassword(findPhoneNumberView.getText().toString(), findCodeView.getText().toString(), findPasswordView.getText().toString());
                }
            }
        }
    }

    /**
     * Emptiness is tested on the raw text, but length is tested on the trimmed text, with 6 to 20
     * inclusive passing. abcdef passes, while three letters padded with spaces fails. Callers send
     * the untrimmed text.
     */
    private boolean isPasswordValid(EditText input) {
        if (TextUtils.isEmpty(input.getText().toString())) {
            AppUtils.showToast(LoginActivity.this, "请输入密码");
            return false;
        } else {
            int passwordLength = input.getText().toString().trim().length();
            if (passwordLength < 6 || passwordLength > 20) {
                AppUtils.showToast(LoginActivity.this, "请正确输入6~20位字母或数字");
                return false;
            } else return true;
        }

    }

    /**
     * Same check order as the reset form: phone, SMS code, password. The form is hidden, not
     * dismissed, before the register request goes out with the current wantMarry.
     */
    final void attemptRegister() {

        if (isPhoneValid(registerPhoneNumberView)) {
            if (TextUtils.isEmpty(registerCodeView.getText().toString())) {
                AppUtils.showToast(LoginActivity.this, "请输入验证码");
            } else {
                if (isPasswordValid(registerPasswordView)) {
                    hideFormDialog();
                    AppUtils.hideSoftKeyboard(LoginActivity.this, registerPasswordView);
                    registerAccount(registerPhoneNumberView.getText().toString(), registerCodeView.getText().toString(), registerPasswordView.getText().toString());
                }
            }
        }
    }

    private void attemptLogin() {
        // Only these four exact numbers skip the phone format check; the password check below
        // applies to every number.
        if (!loginPhoneNumberView.getText().toString().equals("11112345670") && !loginPhoneNumberView.getText().toString().equals("11112345671") && !loginPhoneNumberView.getText().toString().equals("11112345672") && !loginPhoneNumberView.getText().toString().equals("11112345673")) {
            if (!isPhoneValid(loginPhoneNumberView)) {
                return;
            }
        }

        if (isPasswordValid(loginPasswordView)) {
            hideFormDialog();
            AppUtils.hideSoftKeyboard(LoginActivity.this, loginPasswordView);
            loginAccount(loginPhoneNumberView.getText().toString(), loginPasswordView.getText().toString());
        }

    }

    /**
     * An empty field and a number rejected by AppUtils.isPhoneNumber each get their own toast, and
     * both return false.
     */
    private boolean isPhoneValid(EditText input) {
        if (TextUtils.isEmpty(input.getText().toString())) {
            AppUtils.showToast(LoginActivity.this, "请输入手机号码");
            return false;
        } else {
            if (AppUtils.isPhoneNumber(input.getText().toString())) {
                return true;
            } else {
                AppUtils.showToast(LoginActivity.this, "输入的手机号码格式不正确");
                return false;
            }
        }
    }

    /**
     * Builds the login form into formDialog only when no dialog exists, prefilled with the saved
     * phone and password, then shows the dialog if it is not already showing.
     */
    private void showLoginDialog() {
        if (formDialog == null) {
            formDialog = new Dialog(this, R.style.MyDialog);
            formDialog.setCancelable(true);
            formDialog.setCanceledOnTouchOutside(true);
            formDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(this).inflate(R.layout.login_dialog_item_layout, null, false);
            view.findViewById(R.id.login_up_view).setOnClickListener(this);

            loginPhoneNumberView = (EditText) view.findViewById(R.id.login_phone_number_view);
            loginPasswordView = (EditText) view.findViewById(R.id.login_password_view);

            loginPhoneNumberView.setText(getSavedPhone());
            // Places the cursor after the prefilled phone.
            loginPhoneNumberView.setSelection(loginPhoneNumberView.getText().toString().length());
            loginPasswordView.setText(getSavedPassword());
            loginPasswordView.setOnEditorActionListener(new NoopEditorActionListener(LoginActivity.this));
            // When a phone is saved but no password, a FocusRequestRunnable is posted to the
            // password view's queue, so it runs after this setup finishes.
            if ((getSavedPassword().length() == 0 || getSavedPassword() == null) && getSavedPhone().length() != 0) {
                loginPasswordView.post(new FocusRequestRunnable(LoginActivity.this));
            }
            TextView forgetPsdView = (TextView) view.findViewById(R.id.login_forget_psd_view);
            forgetPsdView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            forgetPsdView.setOnClickListener(this);
            // The content is as wide as the screen in pixels and fills the dialog's height.
            formDialog.setContentView(view, new LayoutParams(getResources().getDisplayMetrics().widthPixels, LayoutParams.MATCH_PARENT));
            formDialog.getWindow().setGravity(Gravity.CENTER);
            formDialog.setOnDismissListener(new ActivityDismissListener(LoginActivity.this));
        }

        if (!formDialog.isShowing() && formDialog != null) {
            formDialog.show();
        }

    }

    /**
     * Builds the reset form in the same way as the login form. If a countdown is running from an
     * earlier request, the new code button is bound to it and disabled; otherwise it starts
     * enabled.
     */
    final void showFindPasswordDialog() {
        if (formDialog == null) {
            formDialog = new Dialog(this, R.style.MyDialog);
            formDialog.setCancelable(true);
            formDialog.setCanceledOnTouchOutside(true);
            formDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(this).inflate(R.layout.find_psd_item_layout, null, false);

            findPhoneNumberView = (EditText) view.findViewById(R.id.find_phone_number_view);
            findCodeView = (EditText) view.findViewById(R.id.find_code_view);
            findPasswordView = (EditText) view.findViewById(R.id.find_password_view);
            findPsdView = (TextView) view.findViewById(R.id.find_psd_view);
            findAchieveCodeView = (TextView) view.findViewById(R.id.find_achieve_code_view);

            findPsdView.setOnClickListener(this);
            findAchieveCodeView.setOnClickListener(this);

            findAchieveCodeView.setEnabled(true);
            if (lastSmsTime > 0 && smsTimer != null) {
                smsTimer.setCodeView(findAchieveCodeView);
                findAchieveCodeView.setEnabled(false);
            }

            formDialog.setContentView(view, new LayoutParams(getResources().getDisplayMetrics().widthPixels, LayoutParams.MATCH_PARENT));
            formDialog.getWindow().setGravity(Gravity.CENTER);
            formDialog.setOnDismissListener(new ResetOnDismissListener(LoginActivity.this));

        }

        if (!formDialog.isShowing()) {
            showFormDialog();
        }
    }

    /**
     * Builds the register form, including its result layouts and the continue button that leads to
     * PersonalInfoActivity. The code button follows the same running-countdown rule as the reset
     * form.
     */
    private void showRegisterDialog() {
        if (formDialog == null) {
            formDialog = new Dialog(this, R.style.MyDialog);
            formDialog.setCancelable(true);
            formDialog.setCanceledOnTouchOutside(true);
            formDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(this).inflate(R.layout.register_dialog_item_layout, null, false);

            registerUnsuccessfulLayout = (LinearLayout) view.findViewById(R.id.register_unsuccessful_layout);
            registerSuccessLayout = (LinearLayout) view.findViewById(R.id.register_success_layout);
            registerLayout = (LinearLayout) view.findViewById(R.id.register_layout);

            registerPerfectView = (TextView) view.findViewById(R.id.register_perfect_view);
            registerPerfectView.setOnClickListener(this);

            registerAchieveCodeView = (TextView) view.findViewById(R.id.register_achieve_code_view);
            registerView = (TextView) view.findViewById(R.id.register_view);
            registerView.setOnClickListener(this);

            registerPhoneNumberView = (EditText) view.findViewById(R.id.register_phone_number_view);
            registerCodeView = (EditText) view.findViewById(R.id.register_code_view);
            registerPasswordView = (EditText) view.findViewById(R.id.register_password_view);

            registerAchieveCodeView.setEnabled(true);
            if (lastSmsTime > 0 && smsTimer != null) {
                smsTimer.setCodeView(registerAchieveCodeView);
                registerAchieveCodeView.setEnabled(false);
            }

            registerPasswordView.setOnEditorActionListener(new SubmitEditorActionListener(LoginActivity.this));

            registerAchieveCodeView.setOnClickListener(this);

            registerProtocolView = (TextView) view.findViewById(R.id.register_protocol_view);
            registerProtocolView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            formDialog.setContentView(view, new LayoutParams(getResources().getDisplayMetrics().widthPixels, LayoutParams.MATCH_PARENT));
            formDialog.getWindow().setGravity(Gravity.CENTER);
            formDialog.setOnDismissListener(new ClearDialogOnDismissListener(LoginActivity.this));
        }

        if (!formDialog.isShowing()) {
            showFormDialog();
        }
    }

    /**
     * Slides a view left by its full measured width over 500 ms and holds it there. An unmeasured
     * view has width 0 and does not move.
     */
    Animation createSlideOutAnimation(View view) {
        Animation animation = new TranslateAnimation(0, -view.getMeasuredWidth(), 0, 0);
        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Mirror of the slide-out: the view enters from one width to the right and ends at its normal
     * position.
     */
    Animation createSlideInAnimation(View view) {
        Animation animation = new TranslateAnimation(view.getMeasuredWidth(), 0, 0, 0);
        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Both SMS requests post phoneNum to system/getsmscode and differ only in the callback that
     * handles the reply.
     */
    private void requestRegisterSmsCode(String phone) {
        ApiRequest<RegisterGetSmsNum> callback = new SmsCodeCallback(LoginActivity.this, LoginActivity.this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("phoneNum", phone);
        callback.setAttachTicket(false);
        callback.execute("system/getsmscode", params);
    }

    private void registerAccount(String phone, String smsNum, String password) {
        // The callback gets the phone and password as well as the request, which carries phoneNum,
        // pwd, smsNum and FWantMarry.
        ApiRequest<RegisterBean> callback = new RegisterCallback(LoginActivity.this, LoginActivity.this, phone, password);

        RequestParams params = new RequestParams();
        params.addBodyParameter("phoneNum", phone);
        params.addBodyParameter("pwd", password);
        params.addBodyParameter("smsNum", smsNum);
        params.addBodyParameter("FWantMarry", wantMarry);

        callback.setAttachTicket(false);
        callback.execute("auth/register", params, LoginActivity.this, "注册中...");
    }

    private void requestLoginSmsCode(String phone) {
        ApiRequest<BaseBean> callback = new SendCodeCallback(LoginActivity.this, LoginActivity.this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("phoneNum", phone);
        callback.setAttachTicket(false);
        callback.execute("system/getsmscode", params);
    }

    private void resetPassword(String phone, String smsNum, String pwd) {
        ApiRequest<LoginUpdatePasswd> callback = new UpdatePasswordCallback(LoginActivity.this, LoginActivity.this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("phoneNum", phone);
        params.addBodyParameter("pwd", pwd);
        params.addBodyParameter("smsNum", smsNum);
        callback.setAttachTicket(false);
        callback.execute("auth/updatepasswd", params, LoginActivity.this, null);
    }

    private void loginAccount(String phone, String pwd) {
        // The callback gets the phone and password as well as the request body.
        ApiRequest<LoginBean> callback = new LoginCallback(this, this, phone, pwd);

        RequestParams params = new RequestParams();
        params.addBodyParameter("phoneNum", phone);
        params.addBodyParameter("pwd", pwd);
        callback.setAttachTicket(false);
        callback.execute("auth/login", params, LoginActivity.this, "登录中...");
    }

    /**
     * Calling show() after hide() brings back the same dialog with its typed fields intact.
     */
    final void showFormDialog() {
        if (formDialog != null) {
            formDialog.show();
        }
    }

    /**
     * hide() keeps the dialog alive and, unlike dismiss(), does not fire the dismiss listener.
     */
    private void hideFormDialog() {
        if (formDialog != null) {
            formDialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the queued banner callback keeps it from running after the activity is gone.
        if (handler != null && bannerRunnable != null) {
            handler.removeCallbacks(bannerRunnable);
        }
        super.onDestroy();
    }
}
