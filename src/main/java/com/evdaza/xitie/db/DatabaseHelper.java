/*
 * Opens one SQLite file per user, named from the user id, for example user 42 uses 42_0.db at
 * schema version 1, and creates every table listed in TableRegistry on first open.
 */
package com.evdaza.xitie.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, int userid) {
		super(context, userid + "_0" + ".db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		for (int i = 0; i < TableRegistry.tables.length; i++) {
			db.execSQL(TableRegistry.tables[i].createSql());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops all registered tables and recreates them, so stored rows are
		// lost.
		dropTables(db);
		onCreate(db);
	}

	private void dropTables(SQLiteDatabase db) {
		for (int i = 0; i < TableRegistry.tables.length; i++) {
			db.execSQL("DROP TABLE IF EXISTS " + TableRegistry.tables[i].getTableName(-1));
		}
	}
}
