/*
 * Splits the badge refresh across threads: the ConversationTable query runs in doInBackground, and
 * only the resulting count reaches the view in onPostExecute on the main thread.
 */
package com.evdaza.xitie.ui.home;

import android.content.Context;
import android.os.AsyncTask;

import com.evdaza.xitie.db.provider.ConversationTable;
import com.evdaza.xitie.widget.BadgeView;

/**
 * Sums the unread counts off the main thread and shows the total on the badge (-1, no rows, hides
 * it).
 */
class UnreadCountTask extends AsyncTask<Void, Void, Integer> {

    private final Context context;
    private final BadgeView badge;

    UnreadCountTask(Context context, BadgeView badge) {
        this.context = context;
        this.badge = badge;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Only the database read happens here, because views must not be touched off the main
        // thread.
        return ConversationTable.getInstance().getUnreadCount(context);
    }

    @Override
    protected void onPostExecute(Integer count) {
        // BadgeView shows the number only when it is above 0.
        badge.setBadge(count);
    }
}
