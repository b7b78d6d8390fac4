/*
 * Shows the conversation list from a local content provider and keeps it in sync with the server.
 * A CursorLoader queries conversations newest first and feeds the adapter. The first finished load
 * also starts a single server sync through ChatListSyncCallback, which writes into the same tables
 * the loader reads. A tap marks the thread read, posts a HomeEvent and opens ChatActivity. A long
 * press asks for confirmation before the delete path in DeleteMessageListener runs.
 */
package com.evdaza.xitie.ui.chat;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.greenrobot.event.EventBus;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evdaza.xitie.R;
import com.evdaza.xitie.base.ConfirmDialog;
import com.evdaza.xitie.db.provider.ConversationTable;
import com.evdaza.xitie.ui.home.HomeEvent;
import com.evdaza.xitie.widget.GXListFragment;

public class ChatListFragment extends GXListFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemLongClickListener {

    private ChatListAdapter adapter;

    /**
     * Guards the server sync so it starts after the first load only, not on each later reload.
     */
    private boolean firstLoad = true;

    DisplayImageOptions imageOptions;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ChatListAdapter(this, getActivity());
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.round_red500_bg_color).showImageForEmptyUri(R.color.round_red500_bg_color).showImageOnFail(R.color.round_red500_bg_color)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(200, true, false, false))

                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(100)).build();
        getRefreshListView().setDivider(null);
        // Rows get no pressed highlight.
        getRefreshListView().setSelector(new ColorDrawable(0));// transparent
        setAdapter(adapter);
        getRefreshListView().setOnItemLongClickListener(this);
        // Keeps the loading state up until onLoadFinished calls setContentShown(true).
        setContentShown(false);

        // initLoader reuses an existing loader with id 0 on recreation instead of querying again.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // List positions include header views, so they are subtracted to get the adapter row. For
        // example, with one header, position 1 maps to row 0, and position 0 (the header) fails
        // the range check.
        int pos = position - getRefreshListView().getHeaderViewsCount();
        if (pos >= 0 && pos < adapter.getCount()) {
            // CursorAdapter.getItem returns the cursor moved to that row, so the reads below come
            // from the tapped conversation.
            Cursor c = (Cursor) adapter.getItem(pos);
            String nickname = c.getString(c.getColumnIndex("nickname"));
            String thread = c.getString(c.getColumnIndex("thread"));
            String userid = c.getString(c.getColumnIndex("userid"));
            String avatar = c.getString(c.getColumnIndex("avatar"));
            // The unread count is cleared before HomeEvent is posted, so a badge refresh triggered
            // by the event already counts this thread as read.
            markAsRead(thread);

            EventBus.getDefault().post(new HomeEvent());

            Intent intent = new Intent(getActivity(), ChatActivity.class);
            // userid is read as a string and converted with Integer.valueOf, so a non-numeric
            // value throws NumberFormatException here.
            intent.putExtra("userid", Integer.valueOf(userid));
            intent.putExtra("nickname", nickname);
            intent.putExtra("thread", thread);
            intent.putExtra("avatar", avatar);
            startActivity(intent);
        }
    }

    private void loadChatRooms() {
        new ChatListSyncCallback(this, this.getActivity()).execute("msg/chatroom",
                new com.lidroid.xutils.http.RequestParams());
    }

    private void markAsRead(String thread) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        // Sets unread to 0 on every conversation row whose thread matches.
        getActivity().getContentResolver().update(
                ConversationTable.getInstance().buildUri(1, 0), values, "thread=?",
                new String[] {
                    thread
                });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Sorting by timestamp DESC puts the most recent conversation first. The null projection
        // returns all columns, which bindView and the click handlers read.
        return new CursorLoader(getActivity(), ConversationTable.getInstance().buildUri(3,
                0), null, null, null, "timestamp DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Unlike changeCursor, swapCursor does not close the old cursor; the loader owns it and
        // closes it itself.
        adapter.swapCursor(cursor);
        setContentShown(true);
        if (firstLoad) {
            firstLoad = false;
            loadChatRooms();
        }
        getRefreshListView().finishAllLoading();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the loader's cursor before it is closed, so the list
        // never reads a closed cursor.
        adapter.swapCursor(null);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent,
            View view, int position, long id) {
        int pos = position - getRefreshListView().getHeaderViewsCount();
        if (pos >= 0 && pos < adapter.getCount()) {
            Cursor c = (Cursor) adapter.getItem(pos);
            // Only the thread is captured; the listener later sends it to the server as the hash.
            String thread = c.getString(c.getColumnIndex("thread"));
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.setTitle("提示");
            dialog.setMessage("确认删除此消息？");
            dialog.setPositiveListener(new DeleteMessageListener(this, thread));
            dispatchEvent(2, dialog);
            // Consuming the long press keeps onListItemClick from also firing, which would mark
            // the thread read and open it.
            return true;
        }
        return false;
    }

}
