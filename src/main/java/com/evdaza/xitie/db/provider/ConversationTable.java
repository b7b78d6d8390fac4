/*
 * Describes the conversation table, one row per thread holding the latest message digest, its
 * sender and an unread count, and exposes it to the content provider through three Uri routes, one
 * of which reads conversations left-joined with the avatar table by userid. saveConversation
 * upserts a thread's row: it looks the thread up, inserts unless exactly one row is found, and
 * otherwise updates that row, adding the new unread count to the stored one. getUnreadCount sums
 * unread over all rows, and deleteConversation removes a thread's row.
 */
package com.evdaza.xitie.db.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.evdaza.xitie.XiTieApplication;
import com.evdaza.xitie.db.QueryBuilder;
import com.evdaza.xitie.db.UriPattern;

public class ConversationTable extends BaseTable {

	private static ConversationTable instance = null;

	public static ConversationTable getInstance() {
		if (instance == null)
			instance = new ConversationTable();
		return instance;
	}

	public static String tableName() {
		return "conversation";
	}

	

	public static final Uri conversationUri = Uri.withAppendedPath(baseUri, tableName());
	private static final int CONVERSATION = 1;
	private static final int CONVERSATION_ID = 2;
	private static final int CONVERSATION_AVATAR = 3;
	

	public static interface ConversationColumns {
		public static final String _id = "_id";
		public static final String thread = "thread";
		public static final String userid = "userid";
		public static final String contentType = "contenttype";
		public static final String status = "status";
		public static final String priority = "priority";
		public static final String timestamp = "timestamp";
		public static final String unread = "unread";
		public static final String content = "content";
		public static final String digest = "digest";
		public static final String digestUser = "digestuser";
	}
	@Override
	public String createSql() {
		// thread is UNIQUE with ON CONFLICT REPLACE, so a second insert for the same thread
		// replaces the first row instead of failing.
		return "CREATE TABLE " + tableName()
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "thread TEXT NOT NULL," + "userid INTEGER,"
				+ "unread INTEGER," + "contenttype INTEGER,"
				+ "status INTEGER," + "timestamp TEXT," + "content TEXT,"
				+ "digestuser TEXT," + "digest TEXT,"
				+ "priority INTEGER,"
				+ "UNIQUE (thread) ON CONFLICT REPLACE)";
	}

	@Override
	public String getTableName(int match) {
		switch (match) {
		case CONVERSATION:
			return tableName();
		case CONVERSATION_ID:
			return tableName();
		case CONVERSATION_AVATAR:
			// The joined route yields "conversation left join avatar on conversation.userid =
			// avatar.userid", built fresh on each call, which the query builder uses as its FROM
			// target.
			return buildJoinClause();
		default:
			return tableName();
		}
	}

	

	@Override
	public UriPattern[] getUriRoutes() {
		return new UriPattern[] {
				new UriPattern(tableName(), CONVERSATION),
				new UriPattern(tableName() + "/#", CONVERSATION_ID),
				new UriPattern(tableName() + "/avatar", CONVERSATION_AVATAR) };
	}

	@Override
	public Uri buildUri(int match, int id) {
		// Codes outside the three routes leave uri null; only CONVERSATION_ID uses id, e.g. id 4
		// gives .../conversation/4.
		Uri uri = null;
		switch (match) {
		case CONVERSATION:
			uri = conversationUri;
			break;
		case CONVERSATION_ID:
			uri = ContentUris.withAppendedId(conversationUri, id);
			break;
		case CONVERSATION_AVATAR:
			uri = Uri.withAppendedPath(conversationUri, "avatar");
			break;
		}
		return uri;
	}

	@Override
	public void notifyChange(Context context, Uri uri, int match) {
		this.notifyUri(context, uri, false);
		// A change reported on the joined Uri is also sent to the plain list Uri, so observers of
		// either one see it.
		if (match == CONVERSATION_AVATAR) {
			this.notifyUri(context, buildUri(CONVERSATION, 0), false);
		}
	}

	@Override
	public QueryBuilder buildQuery(Uri uri, int match) {
		QueryBuilder builder = new QueryBuilder();
		switch (match) {
		case CONVERSATION:
			builder = builder.from(getTableName(match));
			break;
		case CONVERSATION_ID:
			builder = builder.from(getTableName(match)).where(
					ConversationColumns._id + "=?",
					String.valueOf(ContentUris.parseId(uri)));
			break;
		case CONVERSATION_AVATAR:
			builder = builder.from(getTableName(match));
			break;
		default:
			throw new UnsupportedOperationException("Unknown uri code: " + match);
		}
		return builder;
	}

	private String buildJoinClause() {
		return String.format("%s" + " left join %s" + " on %s.%s = %s.%s",
				tableName(), AvatarTable.tableName(), tableName(),
				ConversationColumns.userid, AvatarTable.tableName(),
				AvatarTable.avatarColumn.userid);
	}
	
	public void deleteConversation(Context context, String thread){
		ContentResolver cr = context.getContentResolver();
		cr.delete(buildUri(CONVERSATION, 0), ConversationColumns.thread + "=?", new String[]{thread});
	}
	public int getUnreadCount(Context context) {
			ContentResolver cr = context.getContentResolver();
			int count = -1;
			// The projection is the unreadTotal expression, sum(unread), so the cursor has one row
			// whose first column is the total across every thread.
			Cursor cursor = cr.query(ConversationTable.getInstance().buildUri(ConversationTable.CONVERSATION, 0), 
					new String[] {ConversationTable.unreadTotal}, null, null, null);
			// -1 is returned when there is no cursor or it has no row, and the cursor is closed on
			// both paths.
			if (cursor != null && cursor.moveToNext()) {
				count = cursor.getInt(0);
				cursor.close();
			} else {
				if (cursor != null)
					cursor.close();
			}
			return count;
	}
	
	public void saveConversation(String thread, String content, int userId, long timestamp, int status, String digestUser, int contentType, int unread) {
		ContentResolver cr = XiTieApplication.getInstance().getContentResolver();
		ContentValues values = new ContentValues();
		if (content != null)
			values.put(ConversationColumns.content, content);
		// contentType is compared with the ordinal of TEXT, which is 0; any other value stores the
		// placeholder digest instead of content.
		values.put(ConversationColumns.digest, contentType == MessageType.TEXT.ordinal() ? content : "[图片]");
		// A value of -1 for status or userId means that column is left out, so an update keeps the
		// stored value.
		if (status != -1) {
			values.put(ConversationColumns.status, status);
		}

		values.put(ConversationColumns.thread, thread);
		if (userId != -1) {
			values.put(ConversationColumns.userid, userId);
			values.put(ConversationColumns.digestUser, digestUser);
		}
		values.put(ConversationColumns.contentType, contentType);
		values.put(ConversationColumns.timestamp, timestamp);
		Cursor cursor = cr.query(ConversationTable.getInstance().buildUri(ConversationTable.CONVERSATION, 0),
				null, ConversationTable.ConversationColumns.thread
						+ "=?", new String[] { thread }, null);
		// Anything other than exactly one readable row, including a null cursor, takes the insert
		// path, where unread is stored as given.
		if (cursor == null || cursor.getCount() != 1 || !cursor.moveToNext()) {
			
			values.put(ConversationColumns.unread, unread);
			cr.insert(ConversationTable.getInstance().buildUri(ConversationTable.CONVERSATION, 0), values);
			if (cursor != null)
				cursor.close();
		} else {
			
			// With a real userId the unread count accumulates, e.g. a stored 3 plus an unread of 2
			// gives 5; with userId -1, unread is left as stored.
			if (userId != -1) {
				int oldUnreadCount = cursor.getInt(cursor.getColumnIndexOrThrow(ConversationColumns.unread));
				values.put(ConversationColumns.unread, oldUnreadCount + unread);
				// Text gives its content as digest, any other type the placeholder, as for a new row.
				values.put(ConversationColumns.digest, contentType == MessageType.TEXT.ordinal() ? content : "[图片]");
			}
			cr.update(ConversationTable.getInstance().buildUri(ConversationTable.CONVERSATION, 0),
					values,
					ConversationTable.ConversationColumns.thread
							+ "=?", new String[] { thread });
			cursor.close();
		}
	}

	/**
	 * Used as a projection column, this SQL aggregate makes the query return a single summed
	 * value.
	 */
	public static final String unreadTotal = "sum(unread)";
	
}
