/*
 * Reads the installed package's versionCode from the PackageManager.
 */
package com.evdaza.xitie.update;

import android.content.Context;

/**
 * A static helper only, with no state.
 */
public class AppVersion {

    /** The installed versionCode, or 0 if it cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
