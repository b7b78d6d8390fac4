/*
 * Holds the per-install and per-build values sent with requests: a random install id kept in the
 * "config" preferences, the version from the package manager, the platform name and the OS
 * release. getInstance lazily builds one shared object. init reads its context from
 * XiTieApplication.getInstance, so it must run after the application's onCreate. Until init runs,
 * getUuid and getVersionName return null and getVersion returns "0".
 */
package com.evdaza.xitie;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.UUID;

/**
 * Values sent with every request (install id, platform, OS, app version) and the API address,
 * read from the system property "xitie.api.url".
 */
public class AppConfig {
    public static boolean loggedIn;
    public static boolean forceClose;

    private static AppConfig instance;

    private String uuid;
    private String versionName;
    private int versionCode;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public void init() {
        Context context = XiTieApplication.getInstance();
        SharedPreferences prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        uuid = prefs.getString("uuid", null);
        // A first run finds no stored id, so it saves a new random one; commit writes
        // synchronously, and later launches read back the same id.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).commit();
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getApiUrl() {
        // When the property is not set, the built-in default address is returned.
        return System.getProperty("xitie.api.url", "https://api.sample.example");
    }

    public String getUuid() {
        return uuid;
    }

    public String getPlatform() {
        return "android";
    }

    public String getOs() {
        return Build.VERSION.RELEASE;
    }

    public String getVersion() {
        return String.valueOf(versionCode);
    }

    public String getVersionName() {
        return versionName;
    }
}
