/*
 * Exposes the per-account SQLite database through ContentProvider calls. Every call resolves its
 * URI through TableRegistry into a table and that table's own code. It then either lets the table
 * build a QueryBuilder, whose filter is ANDed with the caller's selection, or runs the plain call
 * on the table name. Writes end with the table's notifyChange, and cursors are registered on the
 * request URI so observers see those changes. The shared static helper stays null until an account
 * id is known, and while it is null queries and inserts return null and the other writes return 0.
 */
package com.evdaza.xitie.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.evdaza.xitie.service.PrefsUtil;

/**
 * 数据库Provider
 *
 */
public class DBProvider extends ContentProvider {
	/**
	 * Shared by the provider and initDatabase, and replaced whenever the account changes, so every
	 * call reads it afresh instead of keeping a database of its own.
	 */
	private static DatabaseHelper dbHelper;
	
	/**
	 * Closes the previous account's helper first so its connection is released before the helper
	 * for accountid takes its place.
	 */
	public static void initDatabase(Context context, int accountid) {
		if (dbHelper != null)
			dbHelper.close();
		dbHelper = new DatabaseHelper(context, accountid);
	}
	
	@Override
	public String getType(Uri uri) {
		// The same empty type is returned for every URI.
		return "";
	}

	@Override
	public boolean onCreate() {
		SharedPreferences prefs = PrefsUtil.getPrefs(getContext(), "userinfo");
		// -1 marks that no account has been stored; the database then stays unopened until
		// initDatabase is called.
		int accountid = prefs.getInt("accountid", -1);
		if (accountid != -1) {
			initDatabase(getContext(), accountid);
		}
		return true;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { 
		Cursor result = null;
		if (dbHelper != null) {
			UriRoute route = TableRegistry.resolve(uri);
			if (route != null) {
				// A non-null builder already names its table and may carry a filter taken from the
				// URI; the caller's selection and arguments are appended after it with AND.
				QueryBuilder builder = route.table.buildQuery(uri, route.code);
				if (builder != null) {
					SQLiteDatabase db = dbHelper.getReadableDatabase();
					result = builder.where(selection, selectionArgs).query(db, projection, sortOrder);
					// Registers the cursor on this URI so its observers are told when a later
					// write calls notifyChange for it.
					result.setNotificationUri(getContext().getContentResolver(), uri);
				}
				else {
					SQLiteDatabase db = dbHelper.getReadableDatabase();
					String table = route.table.getTableName(route.code);
					result = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
					result.setNotificationUri(getContext().getContentResolver(), uri);
				} 
			}
		}
		return result;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri ret = null;
		if (dbHelper != null) {
			UriRoute match = TableRegistry.resolve(uri);
			if (match != null) {
				long id = -1;
				
				try {
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					String table = match.table.getTableName(match.code);
					// insertOrThrow raises on a constraint or SQL error; the catch leaves id at
					// -1, so the method returns null and sends no change notification.
					id = db.insertOrThrow(table, null, values);
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				if (id != -1) {
					match.table.notifyChange(getContext(), uri, match.code);
					// The new row id is narrowed to int before the table turns it into the
					// returned URI.
					ret = match.table.buildUri(match.code, (int) id);
				}
			}
		}
		return ret; 
	} 

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) { 
		if (dbHelper != null) {
			UriRoute match = TableRegistry.resolve(uri);
			if (match != null) {
				QueryBuilder builder = match.table.buildQuery(uri, match.code);
				if (builder != null) {
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					int count = builder.where(selection, selectionArgs).delete(db);
					// Observers are notified even when count is 0.
					match.table.notifyChange(getContext(), uri, match.code);
					return count;
				}
				else {
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					String table = match.table.getTableName(match.code);
					int count = db.delete(table, selection, selectionArgs);
					match.table.notifyChange(getContext(), uri, match.code);
					return count;
				}
			}
		}
		return 0; 
	} 

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { 
		if (dbHelper != null) {
			UriRoute match = TableRegistry.resolve(uri);
			if (match != null) {
				QueryBuilder builder = match.table.buildQuery(uri, match.code);
				if (builder != null) {
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					int count = builder.where(selection, selectionArgs).update(db, values);
					match.table.notifyChange(getContext(), uri, match.code);
					return count;
				}
				else {
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					String table = match.table.getTableName(match.code);
					int count = db.update(table, values, selection, selectionArgs);
					match.table.notifyChange(getContext(), uri, match.code);
					return count;
				}
			}
		}
		return 0; 
	} 

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) { 
		if (dbHelper != null) {
			UriRoute match = TableRegistry.resolve(uri);
			if (match != null) {
                // All rows go through one transaction, so they are committed together.
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                for (int i = 0; i < values.length; i++) {
                	ContentValues value = values[i];
                	// replace inserts each row or overwrites a row that conflicts on a unique key;
                	// the table's QueryBuilder is not used on this path.
                	db.replace(match.table.getTableName(match.code), null, value);
                }
                db.setTransactionSuccessful();
                db.endTransaction();
                match.table.notifyChange(getContext(), uri, match.code);
                // The returned count is the array length, not the number of rows replace actually
                // wrote.
                return values.length;
			}
		}
		return 0;
	}
}
