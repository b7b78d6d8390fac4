// Stands in for the push SDK's extension-list parser: each key of the JSON object names an entry whose value is its file name.
package com.igexin.push.core.a;

import com.igexin.push.core.bean.e;

import java.util.Iterator;

import org.json.JSONObject;

public class f {
    private static final f INSTANCE = new f();

    public static f a() {
        return INSTANCE;
    }

    public com.igexin.push.core.bean.f a(JSONObject json) {
        com.igexin.push.core.bean.f list = new com.igexin.push.core.bean.f();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            list.b().put(key, new e(json.optString(key)));
        }
        return list;
    }
}
