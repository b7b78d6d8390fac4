package com.evdaza.xitie.service;

import android.content.Context;

public class LocationHelper {
    private com.baidu.location.e locationClient = null;
    private LocationListener locationCallback = new LocationListener(this);
    protected void onLocation(LocationInfo locationInfo){
    }
    /**
     * 构造函数
     * @param context 对象
     * @param autoFeedback 是否立即开始定位
     */
    public LocationHelper(Context context, boolean autoFeedback) {
        this.locationClient = new com.baidu.location.e(context);
        com.baidu.location.j option = new com.baidu.location.j();
        option.a("all");
        this.locationClient.a(option);
        if (autoFeedback) {
            this.startLocation();
        }
    }
    /**
     * start to location
     */
    public void startLocation() {
        if (!this.locationClient.b()) {
            this.locationClient.b(locationCallback);
            this.locationClient.c();
        }
    }

    public void stopLocation() {
        if (this.locationClient.b()) {
            this.locationClient.d();
            this.locationClient.c(locationCallback);
        }
    }
}
