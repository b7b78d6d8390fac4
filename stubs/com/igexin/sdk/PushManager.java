// Stands in for the push SDK's entry point: initialize() starts the stand-in push service of this install.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.igexin.push.a.a_2;
import com.igexin.push.core.f;
import com.igexin.push.core.g;

import java.io.File;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Gives this install a client id (kept in the SDK's settings), loads and saves the SDK's config rows,
     * and hands the id to the app's PushReceiver (action 10002).
     */
    public void initialize(Context context) {
        f core = f.a();
        core.context = context.getApplicationContext();
        SharedPreferences prefs = core.prefs();
        g.P = prefs.getString("version", null);
        g.ac = new File(core.context.getFilesDir(), "ext").getPath();
        String cid = prefs.getString("clientid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", cid).commit();
        }
        com.igexin.a.a.b.d.c().a(new com.igexin.push.b.d() {
            @Override
            public void a() {
                a_2.a().b(c);
            }
        }, false, true);
        a_2.a().b();
        Intent intent = new Intent().setClassName(core.context, "com.evdaza.xitie.push.PushReceiver");
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", cid);
        core.context.sendBroadcast(intent);
    }
}
