package com.evdaza.xitie.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evdaza.xitie.LoggedIn;
import com.evdaza.xitie.R;
import com.evdaza.xitie.ServerTestCase;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.ui.home.HomeActivity;
import com.evdaza.xitie.widget.GXListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class ChatTest extends ServerTestCase {
    int me, bob;

    private HomeActivity home() throws Exception {
        me = server.addUser("13900000001", "pw1", "Alice");
        bob = server.addUser("13900000002", "pw2", "Bob");
        Intent next = LoggedIn.start(this, "13900000001", "pw1");
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    @Test
    public void incomingMessageReachesListAndBadge() throws Exception {
        long t0 = System.currentTimeMillis();
        HomeActivity home = home();
        System.out.println("T home " + (System.currentTimeMillis() - t0));
        server.postMessage(bob, me, 0, "hi Alice");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        System.out.println("T idle " + (System.currentTimeMillis() - t0));
        ChatListFragment list = (ChatListFragment) home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.homeviewpager + ":0");
        System.out.println("T list " + list + " " + list.getRefreshListView().getAdapter());
        try { waitFor(() -> list.getRefreshListView().getAdapter().getCount() > 1); } finally {
            System.out.println("T msgs " + server.messages().size() + " count " + list.getRefreshListView().getAdapter().getCount());
            android.database.Cursor c = home.getContentResolver().query(com.evdaza.xitie.db.provider.ConversationTable.getInstance().buildUri(3, 0), null, null, null, null);
            System.out.println("T rows " + (c == null ? -1 : c.getCount()) + " unread " + com.evdaza.xitie.db.provider.ConversationTable.getInstance().getUnreadCount(home));
            System.out.println("T session coins " + UserSession.getInstance().getActiveCoin() + " " + System.currentTimeMillis());
        }
        System.out.println("COUNT " + list.getRefreshListView().getAdapter().getCount());
    }
}
