/*
 * Shows one chat thread. A cursor loader reads the thread's local messages oldest first into
 * ChatAdapter; if the first load finds none, history is requested from msg/chatmsg and
 * ChatHistoryCallback stores it in the chat table. Sending first writes a SENDING row and then
 * posts to msg/post; SendMessageCallback reports SUCCESS or FAIL back through updateMessageStatus.
 * Tapping a failed row offers a resend that reuses that row's id. On destroy the thread's unread
 * count is cleared and the remaining total is posted as a HomeEvent.
 */
package com.evdaza.xitie.ui.chat;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.lidroid.xutils.http.RequestParams;
import com.evdaza.xitie.R;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.base.BaseActivity;
import com.evdaza.xitie.base.ConfirmDialog;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.db.provider.AvatarTable;
import com.evdaza.xitie.db.provider.ChatMessageTable;
import com.evdaza.xitie.db.provider.ConversationTable;
import com.evdaza.xitie.db.provider.MessageType;
import com.evdaza.xitie.db.provider.SendStatus;
import com.evdaza.xitie.model.MessageBean;
import com.evdaza.xitie.model.MsgPostBean;
import com.evdaza.xitie.service.AppUtils;
import com.evdaza.xitie.ui.home.HomeEvent;
import com.evdaza.xitie.widget.GXListFragment;

import java.io.File;
import java.util.ArrayList;

public class ChatActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> , View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener{
	
	private GXListFragment listFragment;
	/**
	 * Id of the chat partner: sent as uid to msg/post, saved with the conversation and avatar, and
	 * shown on messages not from the session user. It is -1 when the extra is missing.
	 */
	int userId;
	String nickname;
	/**
	 * Hash that identifies the conversation: it filters the loader query, keys the conversation
	 * row and is sent as hash to the server.
	 */
	private String thread;
	private String avatar;
	/**
	 * The adapter, send button and input field are package-private so the helper listener and
	 * adapter classes in this package can reach them.
	 */
	ChatAdapter adapter;
	TextView sendButton;
	EditText inputEdit;
	private TextView picButton;
	
	/**
	 * Makes sure the history fetch happens at most once per activity instance, even if the cursor
	 * is still empty afterwards.
	 */
	private boolean firstLoad = true;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The same four keys are read back in onRestoreInstanceState.
		super.onSaveInstanceState(outState);
		
		if (outState != null) {
			outState.putString("nickname", nickname);
			outState.putInt("userid", userId);
			outState.putString("thread", thread);
			outState.putString("avatar", avatar);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		if (savedInstanceState != null) {
			// Uses -1 as the default, the same as the intent default in onReady.
			userId = savedInstanceState.getInt("userid", -1);
			nickname = savedInstanceState.getString("nickname");
			thread = savedInstanceState.getString("thread");
			avatar = savedInstanceState.getString("avatar");
		}
	}
	
	@Override
	protected void onReady() {
		super.onReady();
		Intent intent = getIntent();
		
		if (intent != null) {
			userId = intent.getIntExtra("userid", -1);
			nickname = intent.getStringExtra("nickname");
			thread = intent.getStringExtra("thread");
			avatar = intent.getStringExtra("avatar");
		}
		
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		// Falls back to a generic title when no nickname was passed.
		bar.setTitle(TextUtils.isEmpty(nickname) ? "私信" : nickname);
		
		adapter = new ChatAdapter(this, this);
		// The list fragment is found by its tag string; all the calls below assume it is present.
		listFragment = (GXListFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_list_fragment));
		sendButton = (TextView) findViewById(R.id.chat_send_btn);
		picButton = (TextView) findViewById(R.id.chat_pic_btn);
		inputEdit = (EditText) findViewById(R.id.chat_edittext);
		inputEdit.addTextChangedListener(new MessageTextWatcher(this));
		
		listFragment.getRefreshListView().setDivider(null);
		listFragment.getRefreshListView().setSelector(new ColorDrawable(0));
		listFragment.setContentShown(true);
		// With normal transcript mode, the list follows new rows to the bottom only while the last
		// row is already visible.
		listFragment.getRefreshListView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		listFragment.getRefreshListView().setStackFromBottom(false);
		listFragment.getRefreshListView().setAdapter(adapter);
		listFragment.getRefreshListView().setOnTouchListener(new ChatTouchListener(this));
		sendButton.setOnClickListener(this);
		// Loader id 0 with this activity as callbacks; onCreateLoader does not look at the id.
		getSupportLoaderManager().initLoader(0, null, this);
		listFragment.getRefreshListView().setOnItemClickListener(this);
		picButton.setOnClickListener(this);
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}
	
	@Override
	public void onListResult(int requestCode, ArrayList<String> imagesPathList) {
		super.onListResult(requestCode, imagesPathList);
		// Only the first picked path is sent, as a new image row (localId -1).
		if (imagesPathList != null && imagesPathList.size() > 0) {
			sendMessage(MessageType.IMG.ordinal(), imagesPathList.get(0), -1);
		}
	}

	@Override
	public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Selects rows whose thread matches, sorted by _timestamp ascending. A null thread is
		// bound as an empty string so the selection always has an argument.
		return new android.support.v4.content.CursorLoader(this, 
				ChatMessageTable.getInstance().buildUri(102, 0), 
				ChatMessageTable.getProjection(), 
				"chatmessage.thread=?", 
				new String[]{thread == null ? "" : thread}, 
				"chatmessage._timestamp ASC");
	}

	@Override
	public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
		adapter.swapCursor(data);
		// 本地没有消息时从服务器拉取一次历史记录
		if (data.getCount() == 0 && firstLoad) {
			// The flag is cleared before the request, so a history reply with no messages cannot
			// trigger another fetch.
			firstLoad = false;
			loadHistory();
		}
		listFragment.setContentShown(true);
		// Passing the row count as the selection moves the list toward its newest message.
		listFragment.getRefreshListView().setSelection(data.getCount());
	}

	private void loadHistory() {
		// Hides the list content while the request runs; the next onLoadFinished shows it again.
		listFragment.setContentShown(false);
		ApiRequest<MessageBean> request = new ChatHistoryCallback(this, this);
		RequestParams params = new RequestParams();
		params.addBodyParameter("hash", thread);
		request.execute("msg/chatmsg", params);
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
		// Drops the adapter's reference to the old cursor.
		adapter.swapCursor(null);
	}


	/**
	 * Stores an outgoing message and returns its chat row id. The conversation row and avatar
	 * entry are updated first, with SENDING status and the raw content. The chat row then gets a
	 * temporary msgid (the hash of the current millisecond time as text), the session user's id,
	 * the type, the timestamp and SENDING status. With id -1 a row is inserted and its id is
	 * parsed from the returned uri; any other id overwrites that row, which is how resends reuse a
	 * failed row.
	 */
	private int saveMessage(final int msgType, final String content, final long timestamp, int id) {
		ConversationTable.getInstance().saveConversation(
				thread, 
				content, 
				userId, 
				timestamp, 
				SendStatus.SENDING.ordinal(), 
				nickname, 
				msgType, 
				0);

		AvatarTable.getInstance().saveAvatar(userId, nickname, avatar, timestamp);
		
		ContentValues values = new ContentValues();
		String tempMsgId = String.valueOf(String.valueOf(System.currentTimeMillis()).hashCode());
		values.put("msgid", tempMsgId);
		values.put("thread", thread);
		values.put("userid", UserSession.getInstance().getUid());
		String msg = content;
		// 图片消息内容为本地路径加上宽高
		if (msgType == MessageType.IMG.ordinal()) {
			msg = "file://" + content + "-" + AppUtils.getImageSize(content)[0] + "," + AppUtils.getImageSize(content)[1];
		} 
		
		values.put("content", msg);
		values.put("contenttype", msgType);
		values.put("_timestamp", timestamp);
		values.put("status", SendStatus.SENDING.ordinal());
		
		int localId = id;
		if (localId != -1) {
			getContentResolver().update(ChatMessageTable.getInstance().buildUri(101, localId), values, null, null);
		} else {
			Uri newRowUri = getContentResolver().insert(ChatMessageTable.getInstance().getNotifyUri(), values);
			localId = Integer.valueOf(ChatMessageTable.getInstance().getPathSegment(newRowUri));
		}
		return localId;
	}

	void sendMessage(final int msgType, final String content, int localId) {
		long current = System.currentTimeMillis();
		// Saving first makes the row appear as sending before the network call starts.
		int rowId = saveMessage(msgType, content, current, localId);

		// The callback gets the same decorated content that saveMessage stored, so a failure can
		// write it back unchanged.
		ApiRequest<MsgPostBean> request = new SendMessageCallback(this, this, rowId, current, msgType == MessageType.IMG.ordinal() ? "file://" + content + "-" + AppUtils.getImageSize(content)[0] + "," + AppUtils.getImageSize(content)[1] : content);
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", userId);
		params.addBodyParameter("type", msgType);
		// Text goes in the content field and images as a file upload under filekey; any other type
		// sends neither.
		if (msgType == MessageType.TEXT.ordinal()) {
			params.addBodyParameter("content", content);
		} else if (msgType == MessageType.IMG.ordinal()) {
			File file = new File(content);
			params.addBodyParameter("filekey", file);
		}

		params.addBodyParameter("hash", thread);

		request.execute("msg/post", params);
	}

	/**
	 * Writes a send result to both tables. The conversation row for this thread gets the
	 * timestamp, status and content. The chat row at localId gets the status, msgid, content and
	 * timestamp. Returns the number of chat rows updated.
	 */
	int updateMessageStatus(int localId, int status, String msg, long timestamp, long msgId) {
		ContentValues msgStatusValue = new ContentValues();
		msgStatusValue.put("status", status);
		msgStatusValue.put("msgid", msgId);
		msgStatusValue.put("content", msg);
		msgStatusValue.put("_timestamp", timestamp);

		ContentValues conValues = new ContentValues();
		conValues.put("timestamp", timestamp);
		conValues.put("status", status);
		conValues.put("content", msg);
		getContentResolver().update(ConversationTable.getInstance().buildUri(1, 0), conValues, "thread=?", new String[] { thread });

		return getContentResolver().update(ChatMessageTable.getInstance().buildUri(101, localId), msgStatusValue, null, null);
	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy. It marks this thread read, then fetches the total unread
		// count across all conversations.
		ContentValues values = new ContentValues();
		values.put("unread", 0);
		getContentResolver().update(ConversationTable.getInstance().buildUri(1, 0), values, "thread=?", new String[] { thread });
		int unread = ConversationTable.getInstance().getUnreadCount(this);
		// A result of -1 skips the event; otherwise refresh is true only when unread messages
		// remain.
		if (unread != -1) {
			HomeEvent event = new HomeEvent();
			event.value = unread;
			event.type = 0;
			event.refresh = unread != 0;
			de.greenrobot.event.EventBus.getDefault().post(event);
		}
		super.onDestroy();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// Positions include the list's header views, so they are shifted back before indexing the
		// adapter; taps on headers or past the end are ignored.
		int realIndex = position - listFragment.getRefreshListView().getHeaderViewsCount();
		if (realIndex >= 0 && realIndex < adapter.getCount()) {
			Cursor cursor = (Cursor) adapter.getItem(realIndex);
			int status = cursor.getInt(cursor.getColumnIndex("status"));
			int messageId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
			String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
			int contentType = cursor.getInt(cursor.getColumnIndexOrThrow("contenttype"));

			// 发送失败的消息点击后询问是否重发
			if (status == SendStatus.FAIL.ordinal()) {
				if (contentType == MessageType.IMG.ordinal()) content = content.substring(7, content.lastIndexOf("-"));
				ConfirmDialog dialog = new ConfirmDialog();
				dialog.setTitle("提示");
				dialog.setMessage("确认重新发送吗？");
				// The row's _id is passed along so the resend updates this row instead of
				// inserting a new one.
				dialog.setPositiveListener(new ResendDialogListener(this, contentType, content, messageId));
				dispatchEvent(2, dialog);
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_send_btn:
			String text = inputEdit.getText().toString();
			// Empty input is ignored; after sending, the field is cleared.
			if (!TextUtils.isEmpty(text)) {
				sendMessage(MessageType.TEXT.ordinal(), inputEdit.getText().toString(), -1);
				inputEdit.setText("");
			}
			break;

		case R.id.chat_pic_btn:
			dispatchEvent(9, 1);
			break;
		}
	}
}
