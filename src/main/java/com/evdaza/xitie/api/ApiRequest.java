/*
 * Sends one call to the app's API over xUtils HttpUtils and turns the JSON reply into a typed
 * result. send builds the URL from the configured API base and the route, adds session and device
 * fields to params, checks the network, notifies the listener activity, then passes a
 * ResponseHandler wrapping this request to HttpUtils. parseResponse reads errno and msg: errno 0
 * decodes the whole object into T and calls onSuccess; any other code, or any exception, calls
 * onFailure. The onSuccess, onFailure and onNetworkError hooks are empty here, and T must be bound
 * by a subclass because parseResponse reads it from the generic superclass.
 */
package com.evdaza.xitie.api;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.RequestParams;
import com.evdaza.xitie.AppConfig;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.XiTieApplication;
import com.evdaza.xitie.base.BaseActivity;
import com.evdaza.xitie.service.AppUtils;
import com.evdaza.xitie.service.JsonUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;

import org.apache.http.ParseException;

public class ApiRequest<T> {
    WeakReference<Context> contextRef = null;
    /**
     * Held weakly, so a request still in flight does not keep the activity from being collected;
     * every use checks get() for null.
     */
    WeakReference<BaseActivity> loadingListener = null;
    WeakReference<Fragment> fragmentRef = null;
    private String apiPath;
    private T data;
    private String message;
    private int errorCode;
    private String tag;
    private boolean cacheEnabled = true;
    private boolean attachTicket = true;
    private com.lidroid.xutils.HttpUtils httpClient = new com.lidroid.xutils.HttpUtils();

    public ApiRequest(Context context){
    }

    public void setAttachTicket(boolean attachTicket) {
        this.attachTicket = attachTicket;
    }

    /**
     * Sends as POST with no listener or tag; params must not be null because send adds body fields
     * to it.
     */
    public void execute(String url, RequestParams params) {
        send(url, params, null, null, true);
    }

    public void execute(String url, RequestParams params, BaseActivity listener,
                        String tag){
        this.send(url, params, listener, tag, true);
    }

    /**
     * send request to server
     * @param url
     * @param params
     * @param listener
     * @param tag
     */
    public void send(String url, RequestParams params, BaseActivity listener,
                     String tag, boolean post){
        // A weak reference to a null listener is allowed; the null checks before each dispatch
        // handle it.
        loadingListener = new WeakReference<BaseActivity>(listener);
        // The route goes into the r query parameter, e.g. "user/login" becomes base +
        // "/index.php?r=user/login".
        String fullUrl = AppConfig.getInstance().getApiUrl() + "/index.php?r=" + url;
        this.apiPath = url;
        // Ticket and phone number are sent only when ticket attaching is on and the session holds
        // a non-empty ticket.
        if (attachTicket && !TextUtils.isEmpty(UserSession.getInstance().getTicket())) {
            params.addBodyParameter("ticket", UserSession.getInstance().getTicket());
            params.addBodyParameter("phoneNum", UserSession.getInstance().getPhoneNum());
        }
        AppConfig config = AppConfig.getInstance();
        params.addBodyParameter("uuid", config.getUuid());
        params.addBodyParameter("appid", String.valueOf(1000));
        params.addBodyParameter("platform", config.getPlatform());
        params.addBodyParameter("os", config.getOs());
        params.addBodyParameter("_v", config.getVersion());
        // Timestamp in whole seconds, not milliseconds.
        params.addBodyParameter("_timestamp",
                System.currentTimeMillis() / 1000);

        this.tag = tag;

        HttpMethod method = post ? HttpMethod.POST: HttpMethod.GET;

        // With no network, onFailure gets -1 and a fixed message; no request is sent and the
        // listener is not notified.
        if(!AppUtils.isNetworkAvailable(XiTieApplication.getInstance())){
            this.onFailure(-1, "当前网络不可用,请稍后再试一下吧");
            return;
        }

        if(this.loadingListener != null && this.loadingListener.get() != null){
            this.loadingListener.get().dispatchEvent(4, this.tag);
        }

        httpClient.send(method, fullUrl, params,
                new ResponseHandler(this));
    }

    protected void onSuccess(T data){
    }

    protected void onFailure(int code, String msg){
    }

    protected void onNetworkError(com.lidroid.xutils.exception.HttpException e, String msg){
    }

    public void parseResponse(String response){
        try{
            if(this.loadingListener != null && this.loadingListener.get() != null){
                this.loadingListener.get().dispatchEventCode(5);
            }

            AppUtils.log(apiPath + ":" + response);
            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();

            // Needs a subclass that declares a concrete type, such as an anonymous new
            // ApiRequest<Foo>(ctx){...}; on a plain ApiRequest, or when T is itself generic, the
            // casts here or below throw and the catch reports onFailure(-1, ...).
            ParameterizedType type = (ParameterizedType) this.getClass().getGenericSuperclass();

            // A missing errno defaults to -1, so the reply counts as a failure.
            this.errorCode = JsonUtils.optInt(jsonObject.get("errno"), -1);
            this.message = JsonUtils.optString(jsonObject.get("msg"), "");
            if(this.errorCode == 0){
                Gson gson = new Gson();
                // The whole top-level object, errno and msg included, is mapped onto T, so T's
                // fields must match top-level keys.
                this.data = (T) gson.fromJson(jsonObject, (Class) type.getActualTypeArguments()[0]);
                this.onSuccess(this.data);
            }else{
                this.onFailure(errorCode, message);
            }
        }catch(ParseException e){
            e.printStackTrace();
            onFailure(-1, e.getMessage());
        }catch(Exception e){
            e.printStackTrace();
            onFailure(-1, e.getMessage());
        }
    }
}
