/*
 * Opens named SharedPreferences in MODE_PRIVATE unless the caller gives another mode; DBProvider
 * reads the stored account id through it.
 */
package com.evdaza.xitie.service;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

	public static SharedPreferences getPrefs(Context context, String name) {
		return getPrefsWithMode(context, name, Context.MODE_PRIVATE);
	}

	public static SharedPreferences getPrefsWithMode(Context context, String name, int mode) {
		return context.getSharedPreferences(name, mode);
	}
}
