// Stands in for the location SDK's LocationClientOption: a(type) sets the address type ("all" = with address).
package com.baidu.location;

public class j {
    String addrType;

    public void a(String addrType) {
        this.addrType = addrType;
    }
}
