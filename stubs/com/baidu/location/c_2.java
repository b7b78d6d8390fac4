// Stands in for the location SDK's listener: a(location) gets a fix (null when none), b(location) a point of interest.
package com.baidu.location;

public interface c_2 {
    void a(a_2 location);

    void b(a_2 location);
}
