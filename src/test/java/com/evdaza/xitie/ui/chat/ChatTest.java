/*
 * Robolectric tests of chat against the local ApiServer. Each test adds two users, logs the first
 * in through LoggedIn and HomeActivity, and has the server post messages from either side. It then
 * advances the main looper so the poller fetches them, and checks the conversation list, the
 * thread screen, the local message and conversation tables, badges and notifications. Helpers find
 * list fragments by tag, count rows without headers and footers, and render rows through the
 * adapter. lastMessage reads the newest local message row. Every action is followed by waitFor
 * because answers arrive on other threads.
 */
package com.evdaza.xitie.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdaza.xitie.LoggedIn;
import com.evdaza.xitie.R;
import com.evdaza.xitie.ServerTestCase;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.db.provider.ChatMessageTable;
import com.evdaza.xitie.db.provider.ConversationTable;
import com.evdaza.xitie.db.provider.SendStatus;
import com.evdaza.xitie.ui.home.HomeActivity;
import com.evdaza.xitie.ui.home.RandomRevealActivity;
import com.evdaza.xitie.ui.login.LogoActivity;
import com.evdaza.xitie.ui.usercenter.HandlePushActivity;
import com.evdaza.xitie.ui.usercenter.PhotoViewActivity;
import com.evdaza.xitie.ui.usercenter.SettingsActivity;
import com.evdaza.xitie.widget.GXPortrait;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvivel.strong.photo.PhotoBucketsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** Chat between Alice (the app's user) and Bob (who writes through the server stand-in). */
public class ChatTest extends ServerTestCase {
    /**
     * Server-side uids returned by addUser; tests compare them with message recipients and intent
     * extras.
     */
    private int me, bob;
    private HomeActivity home;

    @Before
    public void twoUsers() {
        me = server.addUser("13900000001", "pw1", "Alice");
        bob = server.addUser("13900000002", "pw2", "Bob");
        // Android also tells observers of conversation/avatar when "conversation" changes; Robolectric
        // tells only those of that URI and its parents, so pass the change on as Android does.
        final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // With notifyForDescendants false, this observer fires only for changes to the exact
        // conversation URI.
        cr.registerContentObserver(ConversationTable.conversationUri, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean self) {
                cr.notifyChange(ConversationTable.getInstance().buildUri(3, 0), null);
            }
        });
    }

    @After
    public void stopImages() {
        // Destroys the ImageLoader singleton, which is static and would otherwise carry its state
        // from one test into the next.
        ImageLoader.getInstance().destroy();
    }

    private void logIn() throws Exception {
        // The intent from LoggedIn is the one LogoActivity started, so HomeActivity opens as it
        // does after a real login.
        home = Robolectric.buildActivity(HomeActivity.class, LoggedIn.start(this, "13900000001", "pw1")).setup().get();
    }

    private ListView list() {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", and
        // position 0 holds the chat list.
        return ((ChatListFragment) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.homeviewpager + ":0")).getRefreshListView();
    }

    private int rows(ListView l) {
        // An adapter count of 3 with one header and one footer gives 1 data row.
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    private View row(ListView l, int i) {
        // Builds a fresh view from the adapter's current data, so it reflects changes that have
        // not been drawn yet.
        return l.getAdapter().getView(l.getHeaderViewsCount() + i, null, l);
    }

    private String text(View row, int id) {
        return text(row.findViewById(id));
    }

    private String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Lets the poller's next run (every 3 s, 10 s in the background) go out. */
    private void poll(int seconds) {
        // idleFor moves the looper clock forward and runs every task that falls due in that time,
        // including the poller's scheduled run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private ChatActivity openFirstConversation() throws Exception {
        return conversationController().get();
    }

    private ActivityController<ChatActivity> conversationController() throws Exception {
        ListView l = list();
        // Every caller has exactly one conversation, so this waits until the list has loaded it.
        waitFor(() -> rows(l) == 1);
        l.performItemClick(row(l, 0), l.getHeaderViewsCount(), 0);
        // Login and home also queue started activities, so intents are taken until the
        // ChatActivity one appears.
        Intent open = shadowOf(home).getNextStartedActivity();
        while (!ChatActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(home).getNextStartedActivity();
        }
        return Robolectric.buildActivity(ChatActivity.class, open).setup();
    }

    /** The local message rows: their count, and the last row's values. */
    private int count() {
        return lastMessage().getAsInteger("count");
    }

    private ContentValues lastMessage() {
        ContentValues v = new ContentValues();
        // Sorting by _id puts the newest insert last. On an empty table only "count" is put, and
        // every other key reads as null.
        try (Cursor c = home.getContentResolver().query(ChatMessageTable.getInstance().getNotifyUri(), null, null, null, "_id")) {
            if (c.moveToLast()) DatabaseUtils.cursorRowToContentValues(c, v);
            v.put("count", c.getCount());
        }
        return v;
    }

    private ListView thread(ChatActivity chat) {
        return ((com.evdaza.xitie.widget.GXListFragment) chat.getSupportFragmentManager()
                .findFragmentByTag(chat.getString(R.string.tag_list_fragment))).getRefreshListView();
    }

    /** Taps the picture button, chooses the album and picks a 200x100 image there. */
    private void pickImage(ChatActivity chat) throws Exception {
        File picture = new File(chat.getFilesDir(), "pick.png");
        writeImage(picture);
        chat.findViewById(R.id.chat_pic_btn).performClick();
        // The picture button opens a chooser dialog, and its album button starts the bucket
        // picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.album_btn).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(PhotoBucketsActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(picture.getPath());
        // Returns the path under "photo_lists", the key PhotoMultiSelectActivity uses for its
        // result, as if the user had picked it there.
        shadowOf(chat).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("photo_lists", picked));
    }

    private static void writeImage(File picture) throws Exception {
        // A 200x100 image is wider than it is tall; the thread row's layout is later checked for
        // that shape.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void goToBackground() {
        // The shadow's getRunningTasks will report another package's activity on top, which makes
        // the app treat itself as being in the background.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.other.app", "Main");
        shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    @Test
    public void conversationListSyncsOpensAndDeletes() throws Exception {
        server.user(bob).avatar_url = server.baseUrl() + "/files/99.png";
        // Posted before login, so the conversation list holds one conversation from the start.
        server.postMessage(me, bob, 0, "hello Bob");
        logIn();
        ListView l = list();
        waitFor(() -> rows(l) == 1);
        View r = row(l, 0);
        assertEquals("Bob", text(r, R.id.chat_list_title_view));
        assertEquals("hello Bob", text(r, R.id.chat_list_content_view));
        assertFalse(text(r, R.id.chat_list_time_view).isEmpty());
        assertEquals(server.baseUrl() + "/files/99.png", ((GXPortrait) r.findViewById(R.id.chat_list_icon_view)).getUrl());

        // A type 1 message whose content is an image URL followed by a '-'-separated suffix.
        server.postMessage(bob, me, 1, server.baseUrl() + "/files/1.png-120,80");
        poll(3);
        // For an image message the list shows a fixed digest instead of the URL, and the same text
        // is stored in the conversation table.
        waitFor(() -> "[图片]".equals(text(row(l, 0), R.id.chat_list_content_view)));
        try (Cursor c = home.getContentResolver().query(ConversationTable.conversationUri, new String[] {"digest"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("[图片]", c.getString(0));
        }
        // One unread incoming message gives a badge of "1".
        assertEquals("1", text(row(l, 0), R.id.chat_list_badge_view));

        ChatActivity chat = openFirstConversation();
        Intent open = chat.getIntent();
        assertEquals(bob, open.getIntExtra("userid", 0));
        assertEquals("Bob", open.getStringExtra("nickname"));
        // The thread extra is the hash of the first server message, so both directions share one
        // thread.
        assertEquals(server.messages().get(0).hash, open.getStringExtra("thread"));
        assertEquals(server.baseUrl() + "/files/99.png", open.getStringExtra("avatar"));
        // Opening the conversation marks it read, which hides both the row badge and the home
        // badge.
        waitFor(() -> row(l, 0).findViewById(R.id.chat_list_badge_view).getVisibility() == View.GONE
                && home.findViewById(R.id.home_badge_view).getVisibility() == View.GONE);

        server.postMessage(bob, me, 0, "still there?");
        poll(3);
        waitFor(() -> "1".equals(text(home.findViewById(R.id.home_badge_view))));
        // The long-click listener is called directly because Robolectric does not turn
        // performLongClick into an item long click.
        l.getOnItemLongClickListener().onItemLongClick(l, row(l, 0), l.getHeaderViewsCount(), 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除此消息？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the delete removes the conversation and, with it, its unread count from the
        // home badge.
        waitFor(() -> rows(l) == 0 && home.findViewById(R.id.home_badge_view).getVisibility() == View.GONE);
    }

    @Test
    public void threadLoadsHistorySendsTextAndImage() throws Exception {
        server.postMessage(me, bob, 0, "hello Bob");
        logIn();
        ChatActivity chat = openFirstConversation();
        ListView t = thread(chat);
        waitFor(() -> rows(t) == 1);
        assertEquals("hello Bob", text(row(t, 0), R.id.chat_list_text));

        View send = chat.findViewById(R.id.chat_send_btn);
        // The send button stays disabled while the input is empty.
        assertFalse(send.isEnabled());
        ((TextView) chat.findViewById(R.id.chat_edittext)).setText("how are you");
        assertTrue(send.isEnabled());
        send.performClick();
        // The local row exists with SENDING right after the click, before the server has answered.
        assertEquals(SendStatus.SENDING.ordinal(), (int) lastMessage().getAsInteger("status"));
        waitFor(() -> server.messages().size() == 2);
        long msgId = server.messages().get(1).msg_id;
        assertEquals("how are you", server.messages().get(1).content);
        assertEquals(bob, server.messages().get(1).to);
        // The server's reply updates that same row to SUCCESS and stores the server's msg_id in
        // it.
        waitFor(() -> lastMessage().getAsInteger("status") == SendStatus.SUCCESS.ordinal()
                && lastMessage().getAsLong("msgid") == msgId);
        waitFor(() -> rows(t) == 2);

        pickImage(chat);
        waitFor(() -> server.messages().size() == 3);
        assertEquals(1, server.messages().get(2).type);
        String url = server.messages().get(2).content;
        // After upload, the local row's content is replaced by the server URL that the message
        // carries.
        waitFor(() -> url.equals(lastMessage().getAsString("content")));
        waitFor(() -> rows(t) == 3 && row(t, 2).findViewById(R.id.chat_progress_right).getVisibility() == View.GONE);
        View image = row(t, 2).findViewById(R.id.chat_list_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The 200x100 source keeps its landscape shape in the row.
        assertTrue(image.getLayoutParams().width > image.getLayoutParams().height);
        image.performClick();
        Intent view = shadowOf(chat).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), view.getComponent().getClassName());
        // The viewer gets the URL with the part from the last '-' cut off, the same suffix seen in
        // the list test.
        assertEquals(url.substring(0, url.lastIndexOf('-')), view.getStringExtra(PhotoViewActivity.EXTRA_PHOTO_URL));
    }

    @Test
    public void refusedSendFailsAndResendsIntoSameRow() throws Exception {
        server.postMessage(me, bob, 0, "hello Bob");
        logIn();
        ChatActivity chat = openFirstConversation();
        ListView t = thread(chat);
        waitFor(() -> rows(t) == 1);
        // An entry for this user in the other user's blocked map makes the server refuse the
        // message.
        server.user(bob).blocked.put(me, 0L);
        ((TextView) chat.findViewById(R.id.chat_edittext)).setText("are you there");
        chat.findViewById(R.id.chat_send_btn).performClick();
        waitFor(() -> lastMessage().getAsInteger("status") == SendStatus.FAIL.ordinal());
        assertEquals("对方已将你拉黑,消息发送失败", ShadowToast.getTextOfLatestToast());
        long rowId = lastMessage().getAsLong("_id");
        waitFor(() -> rows(t) == 2 && row(t, 1).findViewById(R.id.chat_fail_right).getVisibility() == View.VISIBLE);

        server.user(bob).blocked.clear();
        // The second data row sits one past the headers.
        t.performItemClick(row(t, 1), t.getHeaderViewsCount() + 1, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认重新发送吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.messages().size() == 2);
        assertEquals("are you there", server.messages().get(1).content);
        waitFor(() -> lastMessage().getAsInteger("status") == SendStatus.SUCCESS.ordinal());
        assertEquals(2, count());
        // The resend reuses the failed row: the count stays 2 and the _id is unchanged.
        assertEquals(rowId, (long) lastMessage().getAsLong("_id"));

        // a refused image keeps its local picture and resends it as a file
        server.user(bob).blocked.put(me, 0L);
        pickImage(chat);
        waitFor(() -> lastMessage().getAsInteger("status") == SendStatus.FAIL.ordinal()
                && rows(t) == 3 && row(t, 2).findViewById(R.id.chat_fail_right).getVisibility() == View.VISIBLE);
        assertTrue(lastMessage().getAsString("content").startsWith("file://"));
        assertEquals(View.VISIBLE, row(t, 2).findViewById(R.id.chat_list_image).getVisibility());
        server.user(bob).blocked.clear();
        t.performItemClick(row(t, 2), t.getHeaderViewsCount() + 2, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.messages().size() == 3 && lastMessage().getAsInteger("status") == SendStatus.SUCCESS.ordinal());
        assertEquals(1, server.messages().get(2).type);
        // The image resend also reuses its row, so three rows remain.
        assertEquals(3, count());
    }

    @Test
    public void cameraPictureIsSentWhenTheScreenWasRecreatedMeanwhile() throws Exception {
        server.postMessage(me, bob, 0, "hello Bob");
        logIn();
        // Without an activity that resolves ACTION_IMAGE_CAPTURE, the capture intent would have no
        // target.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ActivityController<ChatActivity> controller = conversationController();
        ChatActivity chat = controller.get();
        chat.findViewById(R.id.chat_pic_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photograph_btn).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(chat).getNextStartedActivityForResult();
        // Writes the picture to the EXTRA_OUTPUT path the app chose, as a camera app would.
        writeImage(new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // Recreate destroys the activity and builds a new one, so the output path has to outlive
        // the first instance for the send to work.
        chat = controller.recreate().get();
        // The result comes back with the original request code and an empty data intent, as with
        // EXTRA_OUTPUT.
        shadowOf(chat).callOnActivityResult(shot.requestCode, android.app.Activity.RESULT_OK, new Intent());
        waitFor(() -> server.messages().size() == 2);
        assertEquals(1, server.messages().get(1).type);
    }

    @Test
    public void incomingMessagesCoinsAndCountsArriveUntilLogout() throws Exception {
        server.postMessage(me, bob, 0, "hello Bob");
        logIn();
        ChatActivity chat = openFirstConversation();
        ListView t = thread(chat);
        waitFor(() -> rows(t) == 1);
        // Opened now so the test can check that its counters follow the polled session values.
        RandomRevealActivity reveal = Robolectric.buildActivity(RandomRevealActivity.class).setup().get();

        server.postMessage(bob, me, 0, "fine, thanks");
        // These values are changed on the server and reach the session with the next poll.
        server.user(me).active_coin = 42;
        server.user(me).less_pulledtimes = 1;
        server.user(me).has_pulledtimes = 2;
        poll(3);
        waitFor(() -> rows(t) == 2);
        assertEquals("fine, thanks", text(row(t, 1), R.id.chat_list_text));
        ListView l = list();
        waitFor(() -> "1".equals(text(row(l, 0), R.id.chat_list_badge_view))
                && "1".equals(text(home.findViewById(R.id.home_badge_view))));
        assertEquals("fine, thanks", text(row(l, 0), R.id.chat_list_content_view));
        assertEquals(42, UserSession.getInstance().getActiveCoin());
        assertEquals(1, UserSession.getInstance().getLessPulledTimes());
        assertEquals("1", text(reveal.findViewById(R.id.random_less_view)));
        assertEquals("2", text(reveal.findViewById(R.id.random_has_view)));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_exit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> settings.isFinishing());
        // Polling queues its next run before each request: once stopped, nothing stays queued.
        poll(11);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void notificationOnlyInBackgroundAndItsTapRoutesByLogin() throws Exception {
        server.postMessage(me, bob, 0, "hello Bob");
        logIn();
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        server.postMessage(bob, me, 0, "seen in front");
        poll(3);
        // Waits for the polled message to reach the local table while the app is in front.
        waitFor(() -> count() == 1);
        // While the app is in front, no notification with id 1 is posted.
        assertNull(shadowOf(nm).getNotification(1));

        goToBackground();
        server.postMessage(bob, me, 0, "come back");
        // In the background the poller runs every 10 s, so 10 s are needed before the next fetch.
        poll(10);
        waitFor(() -> shadowOf(nm).getNotification(1) != null);
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("Bob", shadowOf(n).getContentTitle().toString());
        assertEquals("come back", shadowOf(n).getContentText().toString());

        // The notification's PendingIntent gives back the intent it wraps, which is then started
        // the way a tap would.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        HandlePushActivity push = Robolectric.buildActivity(HandlePushActivity.class, tap).setup().get();
        // While logged in, a tap leads to HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());
        com.evdaza.xitie.AppConfig.loggedIn = false; // as in a new process that has not logged in
        push = Robolectric.buildActivity(HandlePushActivity.class, tap).setup().get();
        assertEquals(LogoActivity.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushClientIdIsRegistered() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evdaza.xitie");
        // Launch alone, without logging in, must register the push client id with the server.
        Robolectric.buildActivity(LogoActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> server.clients().size() == 1);
        String cid = server.clients().keySet().iterator().next();
        assertNotNull(cid);
        assertTrue(cid.length() > 8);
    }
}
