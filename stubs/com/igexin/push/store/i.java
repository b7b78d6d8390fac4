// Stands in for the push SDK's database: the table config (id, value) in the SDK's own file a.
package com.igexin.push.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class i extends SQLiteOpenHelper {
    public static final String a = "pushsdk.db";

    public i(Context context) {
        super(context, a, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE config (id INTEGER PRIMARY KEY, value)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
