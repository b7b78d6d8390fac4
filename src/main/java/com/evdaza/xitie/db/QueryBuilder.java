/*
 * Accumulates a table name and an AND-joined WHERE clause with its positional arguments, then runs
 * query, update or delete against a given database. from must be called before any of those three,
 * or checkTable throws IllegalStateException.
 */
package com.evdaza.xitie.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

public class QueryBuilder { 
	private String table = null;
	private StringBuilder selection = new StringBuilder();
	private ArrayList<String> selectionArgs = new ArrayList<String>();

	/**
	 * Each call wraps its clause in parentheses and appends its arguments in order, e.g.
	 * where("a=?", "1") then where("b=?", "2") gives "(a=?) AND (b=?)" with arguments 1, 2. An
	 * empty clause is skipped, unless it comes with arguments, which throws.
	 */
	public QueryBuilder where(String select, String... args) {
		if (TextUtils.isEmpty(select)) {
			if (args != null && args.length > 0) {
				throw new IllegalArgumentException(
						"Valid selection required when including arguments=");
			}
		} else {
			if (selection.length() > 0) {
				selection.append(" AND ");
			}
			selection.append("(").append(select).append(")");
			if (args != null) {
				Collections.addAll(selectionArgs, args);
			}
		}
		return this;
	}

	public QueryBuilder from(String table) {
		this.table = table;
		return this;
	}

	private void checkTable() {
		if (table == null) {
			throw new IllegalStateException("Table not specified");
		}
	}

	/**
	 * Empty when no clause was added, which makes the statement apply to every row of the table.
	 */
	public String getSelection() {
		return selection.toString();
	}

	public String[] getSelectionArgs() {
		return selectionArgs.toArray(new String[selectionArgs.size()]);
	}

	public Cursor query(SQLiteDatabase db, String[] projectionIn, String sortOrder) {
		return queryWithClauses(db, projectionIn, null, null, sortOrder, null);
	}

	public Cursor queryWithClauses(SQLiteDatabase db, String[] projectionIn,
			String groupBy, String having, String sortOrder, String limit) {
		checkTable();
		return db.query(table, projectionIn, getSelection(),
				getSelectionArgs(), groupBy, having, sortOrder, limit);
	}

	public int update(SQLiteDatabase db, ContentValues values) {
		checkTable();
		return db.update(table, values, getSelection(), getSelectionArgs());
	}

	public int delete(SQLiteDatabase db) {
		checkTable();
		return db.delete(table, getSelection(), getSelectionArgs());
	}
}
