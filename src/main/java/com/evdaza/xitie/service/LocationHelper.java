/*
 * Wraps a Baidu LocationClient with the address type set to "all"; the constructor can start it at
 * once. Start and stop are guarded by isStarted, and the listener is registered on start and
 * removed on stop, so repeated calls neither double-register nor fail. onLocation does nothing
 * here.
 */
package com.evdaza.xitie.service;

import android.content.Context;

public class LocationHelper {
    private com.baidu.location.LocationClient locationClient = null;
    private LocationListener locationCallback = new LocationListener(this);
    protected void onLocation(LocationInfo locationInfo){
    }
    /**
     * 构造函数
     * @param context 对象
     * @param autoFeedback 是否立即开始定位
     */
    public LocationHelper(Context context, boolean autoFeedback) {
        this.locationClient = new com.baidu.location.LocationClient(context);
        com.baidu.location.LocationClientOption option = new com.baidu.location.LocationClientOption();
        option.setAddrType("all");
        this.locationClient.setLocOption(option);
        if (autoFeedback) {
            this.startLocation();
        }
    }
    /**
     * start to location
     */
    public void startLocation() {
        // Without this guard a second call would register the same listener again.
        if (!this.locationClient.isStarted()) {
            this.locationClient.registerLocationListener(locationCallback);
            this.locationClient.start();
        }
    }

    public void stopLocation() {
        if (this.locationClient.isStarted()) {
            // Stopping before unregistering leaves the stopped client holding no reference to the
            // callback.
            this.locationClient.stop();
            this.locationClient.unRegisterLocationListener(locationCallback);
        }
    }
}
