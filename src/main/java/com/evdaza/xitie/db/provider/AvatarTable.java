/*
 * Maps the avatar table, one row per user with nickname, avatar URL, pinyin keys and a timestamp,
 * onto content Uris under the shared base Uri. A provider that routes by the patterns from
 * getUriRoutes asks it, by match code, for the table name, a QueryBuilder or a Uri, and calls
 * notifyChange after writes. saveAvatar writes through the ContentResolver: it updates the user's
 * row first and inserts only when no row changed. One instance is shared through getInstance.
 */
package com.evdaza.xitie.db.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.evdaza.xitie.XiTieApplication;
import com.evdaza.xitie.db.QueryBuilder;
import com.evdaza.xitie.db.UriPattern;
import com.evdaza.xitie.service.AppUtils;

public class AvatarTable extends BaseTable {

	private static AvatarTable instance = null;

	/**
	 * Created on the first call and returned on every later one.
	 */
	public static AvatarTable getInstance() {
		if (instance == null)
			instance = new AvatarTable();
		return instance;
	}

	public static String tableName() {
		return "avatar";
	}

	

	public static final Uri avatarUri = Uri.withAppendedPath(baseUri, tableName());
	private static final int AVATAR = 1;
	private static final int AVATAR_ID = 2;

	@Override
	public String createSql() {
		// _id is TEXT, and saveAvatar fills it with the user id as a string, so the same number
		// also sits in userid, the column the chat and conversation joins match on.
		return "CREATE TABLE " + tableName()
				+ " (_id TEXT PRIMARY KEY, userid INTEGER, "
				+ "avatar TEXT, nickname TEXT, pinyin TEXT, py TEXT, ts TEXT);";
	}

	@Override
	public String getTableName(int match) {
		// Every code, known or not, names the plain avatar table; there is no join here.
		switch (match) {
		case AVATAR:
		case AVATAR_ID:
		default:
			return tableName();
		}
	}

	@Override
	public UriPattern[] getUriRoutes() {
		return new UriPattern[] {
				new UriPattern(tableName(), AVATAR),
				new UriPattern(tableName() + "/#", AVATAR_ID),
				};
	}

	@Override
	public Uri buildUri(int match, int id) {
		Uri uri = null;
		switch (match) {
		case AVATAR:
			uri = avatarUri;
			break;
		case AVATAR_ID:
			uri = ContentUris.withAppendedId(avatarUri, id);
			break;
		}
		return uri;
	}

	@Override
	public void notifyChange(Context context, Uri uri, int match) {
		this.notifyUri(context, uri, false);
	}
	
	@Override
	public QueryBuilder buildQuery(Uri uri, int match) {
		QueryBuilder builder = new QueryBuilder();
		switch (match) {
		case AVATAR_ID:
			// parseId reads the last path segment as a number, so .../avatar/7 selects the row
			// whose _id is "7".
			builder = builder.from(getTableName(match))
				.where(avatarColumn._id + "=?",
						String.valueOf(ContentUris.parseId(uri)));
			break;
		case AVATAR:
			builder = builder.from(getTableName(match));
			break;
		case AVATAR_ID + 1:
			builder = builder.from(getTableName(match));
			break;
		default:
			throw new UnsupportedOperationException("Unknown uri code: " + match);
		}
		return builder;
	}
	public static interface avatarColumn {
		public static final String _id = "_id";
		public static final String userid = "userid";
		public static final String avatar = "avatar";
		public static final String nickname = "nickname";
		public static final String pinyin = "pinyin";
		public static final String py = "py";
		public static final String timestamp = "ts";
	}
	public void saveAvatar(int userId, String nickname, String avatarUrl, long timestamp) {
		ContentResolver cr = XiTieApplication.getInstance().getContentResolver();
		String uid = String.valueOf(userId);

		ContentValues values = new ContentValues();
		values.put(avatarColumn.userid, userId);
		values.put(avatarColumn.nickname, nickname);
		values.put(avatarColumn.avatar, avatarUrl);
		values.put(avatarColumn.timestamp, timestamp);
		// The update is matched on _id, the user id as text, and rows tells whether that user
		// already had a row.
		int rows = cr.update(AvatarTable.getInstance().buildUri(AVATAR, 0),
				values, avatarColumn._id + "=?", new String[] { uid });
		if (rows < 1) {
			// Pinyin keys are derived only here, for a new row: element 0 fills pinyin, element 1
			// fills py, and _id is added so the row is keyed by the user id.
			String[] pinyins = AppUtils.toPinyinKeys(nickname);
			values.put(avatarColumn.pinyin, pinyins[0]);
			values.put(avatarColumn.py, pinyins[1]);
			values.put(avatarColumn._id, uid);
			cr.insert(AvatarTable.getInstance().buildUri(AVATAR, 0), values);
		}
	}
}
