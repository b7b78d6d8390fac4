// Stands in for the location SDK's listener: onReceiveLocation gets a fix (null when none), onReceivePoi a point of
// interest.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
