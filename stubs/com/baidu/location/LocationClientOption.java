// Stands in for the location SDK's LocationClientOption: the address type ("all" = with address).
package com.baidu.location;

public class LocationClientOption {
    String addrType;

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
}
