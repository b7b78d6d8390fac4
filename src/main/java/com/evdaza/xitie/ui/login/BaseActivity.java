/*
 * Stores the signed-in account's phone number and encrypted password in the "userinfo"
 * preferences, and turns a login response into session state and the next screen. onReady must run
 * first, because every credential method and onLoginSuccess go through the preferences field it
 * sets. onLoginSuccess saves the credentials and copies the response into the UserSession
 * singleton. It then reports the location, records the account id, opens the per-user database and
 * refreshes the session. Last, it starts either PersonalInfoActivity or HomeActivity and finishes
 * itself. LogoActivity and PersonalInfoActivity extend this class and reuse these steps.
 */
package com.evdaza.xitie.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Base64;

import com.evdaza.xitie.AppConfig;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.XiTieApplication;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.db.DBProvider;
import com.evdaza.xitie.model.BaseBean;
import com.evdaza.xitie.model.LoginDataBean;
import com.evdaza.xitie.service.CipherUtils;
import com.evdaza.xitie.service.PrefsUtil;
import com.evdaza.xitie.ui.home.HomeActivity;

public class BaseActivity extends com.evdaza.xitie.base.BaseActivity {

    // placeholder for the 24-byte key that encrypts the stored password
    private static final byte[] passwordKey = new byte[24];

    /**
     * Null until onReady runs; saveCredentials, the getters and onLoginSuccess all use it without
     * a null check.
     */
    protected SharedPreferences preferences = null;

    @Override
    protected void onReady() {
        super.onReady();

        // MODE_PRIVATE limits the file to this app.
        preferences = PrefsUtil.getPrefsWithMode(this, "userinfo", Context.MODE_PRIVATE);
    }

    protected void saveCredentials(String phoneNum, String password) {
        // If either argument is null, nothing is written and any pair saved earlier stays in
        // place.
        if (phoneNum != null && password != null) {
            Editor editor = preferences.edit();
            editor.putString("username", phoneNum);

            // getBytes() uses the platform default charset, and getSavedPassword rebuilds the text
            // with new String(bts) under the same default, so the round trip depends on both
            // matching.
            byte[] src = CipherUtils.encrypt(passwordKey, password.getBytes());
            // Base64 turns the binary ciphertext into text that putString can hold;
            // getSavedPassword decodes it with the same DEFAULT flag.
            String dst = Base64.encodeToString(src, 0, src.length, Base64.DEFAULT);
            editor.putString("password", dst);
            // 保存用户名和密码
            editor.commit();
        }
    }

    protected String getSavedPhone() {
        String username = preferences.getString("username", null);
        // Never returns null: a missing key gives "", so callers can put the result straight into
        // a text field.
        return (username != null) ? username : "";
    }

    protected String getSavedPassword() {
        String dst = preferences.getString("password", null);
        String src = "";
        // A missing or empty stored value returns "" without calling decrypt.
        if (dst != null && dst.length() > 0) {
            byte[] input = Base64.decode(dst.getBytes(), Base64.DEFAULT);
            byte[] bts = CipherUtils.decrypt(passwordKey, input);
            src = new String(bts);
        }
        return src;
    }

    protected void onLoginSuccess(LoginDataBean data, String phoneNum, String password) {
        
        // Passing a null password skips saving and leaves the stored pair unchanged.
        if (password != null) {
            saveCredentials(String.valueOf(phoneNum), password);
        }

        UserSession session = UserSession.getInstance();
        session.setPhone(phoneNum);
        // The token is only replaced when the response carries a non-empty one; otherwise the
        // session keeps its current token.
        if (!TextUtils.isEmpty(data.token))
            session.setToken(data.token);
        session.setUid(data.user.uid);
        session.setNickname(data.user.username);
        session.setSex(data.user.sex);
        session.setAvatarUrl(data.user.avatar_url);
        session.setWantMarry(data.user.wantmarry);
        session.setBirthday(data.user.birthday);
        session.setActiveCoin(data.status.active_coin);
        session.setTotalCoin(data.status.total_coin);
        session.setUpdateTime(data.status.updatetime);
        session.setHasPulledTimes(data.random.has_pulledtimes);
        session.setLessPulledTimes(data.random.less_pulledtimes);
        session.setSignature(data.user.signature);

        // Coordinates of exactly 0,0 are read as "no position yet", so a LocationReportHelper is
        // created instead; any other pair is posted at once through sendLocation.
        if (session.getLatitude() == 0 && session.getLongitude() == 0) {
            new LocationReportHelper(this, this, true);
        } else {
            // 定位
            sendLocation();
        }

        preferences.edit().putInt("accountid", data.user.uid).commit();

        // Runs after setUid above, so the database is opened for the account that just logged in.
        DBProvider.initDatabase(XiTieApplication.getInstance(), session.getUid());

        // 刷新账户
        getSession().refresh();

        // Status 1 leads to the four-step profile flow in PersonalInfoActivity, with wantmarry
        // passed as extra_love_status, and does not set AppConfig.loggedIn. Any other status marks
        // the app as logged in and opens HomeActivity.
        if (data.user.status == 1) {
            Intent intent = new Intent(this, PersonalInfoActivity.class);
            intent.putExtra("extra_love_status", data.user.wantmarry);
            this.startActivity(intent);
            this.finish();
        } else {
            AppConfig.loggedIn = true;

            this.startActivity(new Intent(this, HomeActivity.class));
            this.finish();
        }

    }

    /**
     * Posts the session latitude as "lat" and longitude as "geo" to system/location;
     * ToastBeanCallback handles the reply.
     */
    void sendLocation() {

        ApiRequest<BaseBean> task = new ToastBeanCallback(this, this);
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("lat", Double.valueOf(UserSession.getInstance().getLatitude()));
        params.addBodyParameter("geo", Double.valueOf(UserSession.getInstance().getLongitude()));
        task.execute("system/location", params);
    }

}
