// Stands in for the push SDK's core: the app context, the SDK's own database and settings.
package com.igexin.push.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.push.store.i;

public class f {
    private static final f INSTANCE = new f();
    public Context context;
    private i store;

    public static f a() {
        return INSTANCE;
    }

    /** The SDK's database. */
    public synchronized i i() {
        if (store == null) {
            store = new i(context);
        }
        return store;
    }

    public SharedPreferences prefs() {
        return context.getSharedPreferences("pushsdk", Context.MODE_PRIVATE);
    }
}
