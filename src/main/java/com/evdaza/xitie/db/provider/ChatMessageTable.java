/*
 * Describes the chatmessage table and its Uris for the content provider, including a route that
 * reads messages left-joined with the avatar table, so each row carries the nickname and avatar
 * stored for its userid. getUriRoutes pairs three paths with codes 100 to 102. buildQuery and
 * getTableName turn a matched code into a FROM target, which for the joined route is the prebuilt
 * joinClause string, and getProjection names the columns such a query reads. saveMessage inserts a
 * message through the ContentResolver unless one with the same msgid is already stored, and
 * notifyChange signals the joined Uri before the Uri that changed.
 */
package com.evdaza.xitie.db.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.evdaza.xitie.XiTieApplication;
import com.evdaza.xitie.db.QueryBuilder;
import com.evdaza.xitie.db.UriPattern;

public class ChatMessageTable extends BaseTable {
	private static ChatMessageTable instance = null;

	public static ChatMessageTable getInstance() {
		if (instance == null)
			instance = new ChatMessageTable();
		return instance;
	}

	public interface ChatMessageColumn {
		public static final String _id = "_id";
		public static final String msgid = "msgid";
		public static final String thread = "thread";
		public static final String userid = "userid";
		public static final String contentType = "contenttype";
		public static final String content = "content";
		public static final String timestamp = "_timestamp";
		public static final String status = "status";
	}

	public static String tableName() {
		return "chatmessage";
	}

	public static final Uri chatMessageUri = baseUri.buildUpon()
			.appendPath(tableName()).build();

	// UriCodes
	private static final int CHATMESSAGE = 100;
	private static final int CHATMESSAGE_ID = 101;
	private static final int AVATAR_MESSAGES = 102;

	@Override
	public UriPattern[] getUriRoutes() {
		return new UriPattern[] {
				new UriPattern(tableName(), CHATMESSAGE),
				new UriPattern(tableName() + "/#", CHATMESSAGE_ID),
				new UriPattern(tableName() + "/avatar", AVATAR_MESSAGES) };
	}
	
	@Override
	public String createSql() {
		// msgid is UNIQUE with ON CONFLICT REPLACE, so an insert that reuses a msgid replaces the
		// old row, which then gets a new _id; status defaults to 0, the ordinal of SENDING.
		return "CREATE TABLE chatmessage ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "msgid TEXT NOT NULL," + "userid INTEGER NOT NULL,"
				+ "contenttype INTEGER NOT NULL," + "thread TEXT NOT NULL,"
				+ "content TEXT NOT NULL," + "status INTEGER NOT NULL DEFAULT 0,"
				+ "_timestamp TIMESTAMP,"
				+ "UNIQUE (msgid) ON CONFLICT REPLACE)";
	}

	@Override
	public String getTableName(int matchCode) {
		switch (matchCode) {
		case CHATMESSAGE:
			return ChatMessageTable.tableName();
		case CHATMESSAGE_ID:
			return ChatMessageTable.tableName();
		// The joined route returns a join expression instead of a bare name, so the caller puts it
		// where a table name goes.
		case AVATAR_MESSAGES:
			return joinClause;
		default:
			return ChatMessageTable.tableName();
		}
	}

	public static String[] getProjection() {
		// Every column is qualified by its table because avatar also has _id and userid, which
		// would be ambiguous in the joined query; the last two come from the avatar side and are
		// null for messages whose user has no avatar row.
		return new String[] {
				tableName() + "." + ChatMessageColumn._id,
				tableName() + "." + ChatMessageColumn.userid,
				tableName() + "." + ChatMessageColumn.content,
				tableName() + "." + ChatMessageColumn.timestamp,
				tableName() + "." + ChatMessageColumn.thread,
				tableName() + "." + ChatMessageColumn.contentType,
				tableName() + "." + ChatMessageColumn.status,
				tableName() + "." + ChatMessageColumn.msgid,
				AvatarTable.tableName() + "." + AvatarTable.avatarColumn.nickname,
				AvatarTable.tableName() + "." + AvatarTable.avatarColumn.avatar, };
	}

	/**
	 * The avatar list is always notified, then the given uri.
	 */
	@Override
	public void notifyChange(Context context, Uri uri, int matchCode) {

		// We need to notify all Chat Lists
		this.notifyUri(context, buildUri(AVATAR_MESSAGES, 0), false);

		// We need to notify the individual thread Uris
		this.notifyUri(context, uri, false);
	}

	/**
	 * Create the path-based Uri for a single chat message.
	 * 
	 * @return The Uri in the format of
	 *         "content://com.evdaza.xitie/chatmessage/3".
	 */
	private Uri buildPathUri(String id) {
		return this.getChatMessageUri().buildUpon().appendPath(id).build();
	}

	/**
	 * Returns the global Uri for all chat message.
	 * 
	 * @return the Uri in the format of
	 *         "content://com.evdaza.xitie/chatmessage".
	 */
	private Uri getChatMessageUri() {
		return ChatMessageTable.chatMessageUri;
	}

	/**
	 * Returns the Uri for all chat message that join avatars.
	 * 
	 * @return the Uri in the format of
	 *         "content://com.evdaza.xitie/chatmessage/avatar".
	 */
	private Uri getAvatarMessagesUri() {
		return this.getChatMessageUri().buildUpon().appendPath("avatar")
				.build();
	}

	@Override
	public Uri buildUri(int matchCode, int id) {
		switch (matchCode) {
		case CHATMESSAGE_ID:
			return buildPathUri(String.valueOf(id));
		case CHATMESSAGE:
			// A positive id under the list code still yields the item Uri, e.g. id 5 gives
			// .../chatmessage/5; an id of 0 or less gives the list Uri.
			if (id > 0) {
				return buildPathUri(String.valueOf(id));
			} else {
				return getChatMessageUri();
			}
		case AVATAR_MESSAGES:
			return getAvatarMessagesUri();
		default:
			throw new UnsupportedOperationException("Unknown uri code: " + matchCode);
		}
	}
	/**
	 * Returns the chat message Uri carrying the "notify" query parameter
	 * "chatmessage_avatar".
	 */
	public Uri getNotifyUri() {
		return this.getChatMessageUri().buildUpon()
				.appendQueryParameter("notify", "chatmessage_avatar").build();
	}

	@Override
	public QueryBuilder buildQuery(Uri uri, int match) {
		QueryBuilder builder = new QueryBuilder();
		switch (match) {
		case CHATMESSAGE:
			builder = builder.from(getTableName(match));
			break;
		case CHATMESSAGE_ID:
			// The id comes from getPathSegment rather than parseId, so it matches the row whose
			// _id equals the second path segment as text.
			builder = builder.from(getTableName(match)).where(ChatMessageColumn._id + "=?",
					getPathSegment(uri));
			break;
		case AVATAR_MESSAGES:
			builder = builder.from(getTableName(match));
			break;
		default:
			throw new UnsupportedOperationException("Unknown uri code: " + match);
		}
		return builder;
	}

	public static String getPathSegment(Uri uri) {
		// Index 1 is the segment after chatmessage, e.g. "3" for .../chatmessage/3; a Uri with
		// fewer than two segments makes get throw IndexOutOfBoundsException.
		return uri.getPathSegments().get(1);
	}

	/**
	 * Built once when the class initializes; with the current names it reads "chatmessage LEFT
	 * JOIN avatar ON chatmessage.userid=avatar.userid ", and LEFT keeps messages that have no
	 * matching avatar row.
	 */
	private static final String joinClause = buildJoinClause();

	/**
	 * Build the JOIN query portion that attaches the nickname and avatar of
	 * each message's user, matched by user id.
	 */
	public static String buildJoinClause() {
		return String.format("%s" + " LEFT JOIN %s" + " ON %s.%s=%s.%s ", tableName(),
				AvatarTable.tableName(), tableName(),
				ChatMessageTable.ChatMessageColumn.userid, AvatarTable.tableName(),
				AvatarTable.avatarColumn.userid);
	}

	public void saveMessage(String thread, int uid, String msg, int type, long msgid, SendStatus status, long timestamp) {
		ContentResolver cr = XiTieApplication.getInstance().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(ChatMessageColumn.msgid, msgid);
		values.put(ChatMessageColumn.userid, uid);
		values.put(ChatMessageColumn.thread, thread);
		values.put(ChatMessageColumn.content, msg);
		values.put(ChatMessageColumn.contentType, type);
		// Status is stored as the enum ordinal, so SENDING, SUCCESS and FAIL become 0, 1 and 2.
		values.put(ChatMessageColumn.status, status.ordinal());
		
		// This check by msgid decides whether to insert; when a message with that msgid is already
		// stored, nothing is written and values is dropped.
		Cursor cursor = cr.query(ChatMessageTable.getInstance().buildUri(ChatMessageTable.CHATMESSAGE, 0),
				null, ChatMessageColumn.msgid + "=?", new String[] { String.valueOf(msgid) }, null);
		
		if (cursor == null || cursor.getCount() < 1) {
			// The timestamp is added only on the insert path, and a value of zero or less is
			// replaced by the current time in milliseconds.
			values.put(ChatMessageColumn.timestamp, timestamp <= 0 ? System.currentTimeMillis() : timestamp);
			cr.insert(ChatMessageTable.getInstance().buildUri(ChatMessageTable.CHATMESSAGE, 0),
				values);
		}
		if (cursor != null)
			cursor.close();
	}
}
