/*
 * Loads invite data through InviteCallback and lets the user share the app to Qzone, WeChat or
 * Weibo. The Qzone share is posted on a background thread, and the WeChat share goes directly
 * through its API with a scaled thumbnail. Weibo uploads a status when a valid saved token exists;
 * otherwise it first starts SSO authorization. The Weibo token is restored from the userinfo
 * preferences in onReady. onActivityResult forwards results to the SsoHandler so that
 * authorization can finish.
 */
package com.evdaza.xitie.ui.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdaza.xitie.R;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.base.BaseActivity;
import com.evdaza.xitie.service.AppUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.io.InputStream;
import java.util.ArrayList;

public class GainSugarActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * statusesApi is created in onReady only when this token is session-valid.
     */
    public Oauth2AccessToken accessToken;
    private com.tencent.mm.sdk.openapi.IWXAPI wxApi;
    StatusesAPI statusesApi;
    private WeiboAuth weiboAuth;
    private SsoHandler ssoHandler;
    com.tencent.tauth.Tencent tencentApi;
    TextView inviteCodeView;
    TextView inviteView;
    String weiboToken;
    String weiboUid;
    long lastShareTime;

    @Override
    protected void onReady() {
        super.onReady();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("获取喜糖值");

        inviteCodeView = (TextView) findViewById(R.id.gain_invite_code);
        inviteView = (TextView) findViewById(R.id.gain_invite);

        new InviteCallback(this, this).execute("user/invite", new com.lidroid.xutils.http.RequestParams(),
                this, null);

        findViewById(R.id.share_qzone).setOnClickListener(this);
        findViewById(R.id.share_weixin)
                .setOnClickListener(this);
        findViewById(R.id.share_sina).setOnClickListener(this);

        // statusesApi is set only for a valid session; otherwise it stays null and the Weibo
        // button takes the authorization branch.
        accessToken = loadAccessToken();
        if (accessToken != null && accessToken.isSessionValid()) {
            statusesApi = new StatusesAPI(accessToken);
        }
    }

    /**
     * Always returns a non-null token built from the userinfo preferences, with missing keys
     * falling back to defaults, so callers must check isSessionValid themselves.
     */
    public Oauth2AccessToken loadAccessToken() {
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = getSharedPreferences("userinfo",
                MODE_PRIVATE);
        token.setUid(pref.getString("weibo_uid", ""));
        token.setToken(pref.getString("weibo_Token", ""));
        token.setExpiresTime(pref.getLong("weibo_ExpiresTime", 0));
        return token;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.share_qzone :
                // A new instance is created on each tap and replaces the previous one in
                // tencentApi.
                tencentApi = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", this);
                Bundle shareParams = new Bundle();
                shareParams.putInt("req_type", 0);
                shareParams.putString("title", "发现一个好应用");
                shareParams.putString("summary",
                        "喜帖--年轻人的恋爱平台");
                shareParams.putString("targetUrl",
                        "http://www.share.example");
                shareParams.putStringArrayList(
                        "imageUrl",
                        new ArrayList<String>());
                // The share runs on a new thread, off the UI thread.
                shareToQzone(shareParams);
                break;

            case R.id.share_weixin :
                // The API object is created and registered on every tap, before the install check.
                wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                // isWXAppInstalled() is checked before any message is built. Without the client the user sees a
                // toast and nothing is sent.
                if (!wxApi.isWXAppInstalled()) {
                    AppUtils.showToast(this, "请安装微信!");
                    return;
                }
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = "http://www.share.example";
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = "发现一个好应用";
                msg.description = "喜帖--年轻人的恋爱平台";
                InputStream is = getResources().openRawResource(
                        R.drawable.share_icon);
                // The full bitmap is decoded from the raw resource and scaled to a 100x100
                // thumbnail, then the source is recycled once the scaled copy exists.
                Bitmap bmp = new BitmapDrawable(is).getBitmap();
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100,
                        true);
                bmp.recycle();
                msg.thumbData = AppUtils.bitmapToPngBytes(thumbBmp, true);
                com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req();
                // The tag is the type followed by the current millis, e.g. "webpage" plus 1234
                // gives "webpage1234", so each request gets a distinct transaction id.
                req.transaction = makeShareTag("webpage");
                req.message = msg;
                req.scene = 1;
                wxApi.sendReq(req);
                break;

            case R.id.share_sina :
                // Without a valid token this tap only starts SSO authorization, with
                // WeiboAuthCallback receiving the result; nothing is posted here.
                if (accessToken == null || !accessToken.isSessionValid()) {
                    weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://www.share.example",
                            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                    ssoHandler = new SsoHandler(this, weiboAuth);
                    ssoHandler.authorize(new WeiboAuthCallback(this));
                } else {
                    InputStream is1 = getResources().openRawResource(
                            R.drawable.share_icon);
                    Bitmap bmp1 = new BitmapDrawable(is1).getBitmap();
                    Bitmap tempBmp = Bitmap.createScaledBitmap(bmp1, 100,
                            100, true);
                    bmp1.recycle();
                    // Uploads the status text with the thumbnail and the session's latitude and
                    // longitude as strings; ShareRequestListener receives the outcome.
                    statusesApi.upload("喜帖--年轻人的恋爱平台", tempBmp,
                            String.valueOf(UserSession.getInstance().getLatitude()), String
                                    .valueOf(UserSession.getInstance().getLongitude()),
                            new ShareRequestListener(this));
                }
                break;

            default :
                break;
        }
    }

    private void shareToQzone(Bundle bundle) {
        new Thread(new QzoneShareRunnable(this, bundle)).start();
    }

    private String makeShareTag(String type) {
        // The ternary binds as type == null ? millis : (type + millis), so a null type yields only
        // the millis digits.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    @Override
    protected void onActivityResult(int requestCode,
            int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ssoHandler exists only after a Weibo authorization was started, so other results skip
        // it; the SSO handler needs this result to finish authorization.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
