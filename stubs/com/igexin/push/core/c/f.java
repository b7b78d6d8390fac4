// Stands in for the push SDK's settings writer: records the SDK version and the extension stamp in its settings.
package com.igexin.push.core.c;

import com.igexin.push.core.g;

public class f {
    private static final f INSTANCE = new f();

    public static f a() {
        return INSTANCE;
    }

    /** Records the SDK version. */
    public void a(String version) {
        g.P = version;
        com.igexin.push.core.f.a().prefs().edit().putString("version", version).commit();
    }

    /** Records the extension stamp. */
    public void f(long stamp) {
        com.igexin.push.core.f.a().prefs().edit().putLong("ext", stamp).commit();
    }
}
