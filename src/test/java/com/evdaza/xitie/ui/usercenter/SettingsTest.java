/*
 * Drives the settings sub-screens (block list, feedback and About with its update download)
 * against the in-process test server. Each test logs in through open, which clicks a row of
 * SettingsActivity and builds the screen that click started. Async results are awaited by polling
 * server state, toasts, dialogs or notifications, and settle advances the main looper between
 * polls. The update tests chain acceptUpdate, which gets the server to offer a version and accepts
 * it, with download, which runs UpdateService under fake package signatures and returns its final
 * notification.
 */
package com.evdaza.xitie.ui.usercenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaza.xitie.LoggedIn;
import com.evdaza.xitie.R;
import com.evdaza.xitie.ServerTestCase;
import com.evdaza.xitie.StoragePaths;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.update.UpdateService;
import com.evdaza.xitie.widget.GXListFragment;
import com.evdaza.xitie.widget.GXListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public class SettingsTest extends ServerTestCase {
    /**
     * Serves both as the installed app's signature and as the update file served, so matching
     * signatures mean an archive with the same bytes.
     */
    private static final byte[] APK = "update archive".getBytes();
    /**
     * Set by open, so every test must call open before using it.
     */
    private int me;
    /**
     * The About screen opened by acceptUpdate, kept so later steps can press its update button
     * again.
     */
    private AboutActivity about;

    /** Logs in as the app does and opens a row of the settings screen. */
    private <T extends Activity> T open(int row, Class<T> screen) throws Exception {
        me = server.addUser("13900000001", "pw1", "Alice");
        LoggedIn.start(this, "13900000001", "pw1");
        // Starting settings may itself start activities; the loop drains those so the next intent
        // read is the one from the row click.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        while (shadowOf(settings).getNextStartedActivity() != null);
        settings.findViewById(row).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        // Fails fast if the row leads to a different screen than the caller expects.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Each poll first runs 50 ms of fake main-looper time, so UI callbacks posted by the load can
     * land before the condition is checked.
     */
    private void settle(java.util.concurrent.Callable<Boolean> c) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return c.call();
        });
    }

    /**
     * Counts data rows only, leaving out header and footer views.
     */
    private static int rows(GXListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Searches the tree depth first for a shown ImageView whose drawable was built from
     * R.drawable.nodate, the marker of an empty list.
     */
    private static boolean emptyShown(View v) {
        if (v instanceof ImageView && v.isShown() && ((ImageView) v).getDrawable() != null)
            return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.nodate;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (emptyShown(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void blockListShowsBlockedUsersUnblocksAndReloads() throws Exception {
        BlockListActivity a = open(R.id.setting_blocklist, BlockListActivity.class);
        GXListView list = ((GXListFragment) a.getSupportFragmentManager()
                .findFragmentByTag(a.getString(R.string.tag_list_fragment))).getRefreshListView();
        // A new account has nobody blocked, so the empty marker must appear first.
        settle(() -> emptyShown(list));

        int bob = server.addUser("13900000002", "pw2", "Bob");
        // Bob is blocked as of epoch second 1500000000; the row must show that instant in the
        // system zone in the yyyy-MM-dd HH:mm pattern.
        server.user(me).blocked.put(bob, 1500000000L);
        list.startRefresh();
        // Waits for one data row and for that row to be laid out as a child, since it is then read
        // with getChildAt.
        settle(() -> rows(list) == 1 && list.getChildCount() > list.getHeaderViewsCount());
        assertFalse(emptyShown(list));
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("Bob", text(row, R.id.text_name));
        String time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault())
                .format(Instant.ofEpochSecond(1500000000L));
        assertEquals("拉黑时间:" + time, text(row, R.id.text_context));

        // The row's type button unblocks Bob on the server, and the list reloads to empty.
        row.findViewById(R.id.text_type).performClick();
        settle(() -> rows(list) == 0 && emptyShown(list));
        assertTrue(server.user(me).blocked.isEmpty());
    }

    @Test
    public void feedbackIsSentAndClosesTheScreen() throws Exception {
        ReportActivity a = open(R.id.setting_report, ReportActivity.class);
        ((EditText) a.findViewById(R.id.report_view)).setText(" 希望多些活动 ");
        // The action bar's next-step item submits, and a successful submit finishes the screen.
        shadowOf(a).clickMenuItem(R.id.actionbar_next_step);
        waitFor(a::isFinishing);
        assertEquals("提交成功,谢谢你的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.reports().size());
        assertEquals(me, server.reports().get(0).uid);
        // The text reaches the server exactly as typed, surrounding spaces included.
        assertEquals(" 希望多些活动 ", server.reports().get(0).content);
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        ReportActivity a = open(R.id.setting_report, ReportActivity.class);
        ((EditText) a.findViewById(R.id.report_view)).setText("   ");
        shadowOf(a).clickMenuItem(R.id.actionbar_next_step);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertTrue(server.reports().isEmpty());
    }

    /** Opens About, asks for an update the server offers and accepts it; returns the service intent. */
    private Intent acceptUpdate(int force, String negative, byte[] file) throws Exception {
        AboutActivity a = about = open(R.id.setting_about, AboutActivity.class);
        // The first check finds nothing newer, because no update is set on the server yet.
        assertEquals("喜帖Android版本: 1.0", ((TextView) a.findViewById(R.id.about_version)).getText().toString());
        a.findViewById(R.id.about_check_update).performClick();
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // force picks the dialog's negative button: 0 gives "否" and 1 gives "退出", as the two
        // callers pass.
        server.setUpdate("1.1", "<b>新功能</b>", force, file);
        a.findViewById(R.id.about_check_update).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The session keeps the raw HTML description while the dialog shows it rendered, with the
        // tags gone.
        assertEquals("<b>新功能</b>", UserSession.getInstance().getVersionInfo().getDescription());
        assertEquals("新功能", shadowOf(d).getMessage().toString());
        assertEquals(negative, d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Accepting starts UpdateService; its intent is taken from the application's queue of
        // started services.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /**
     * Runs UpdateService as the system would. The package manager reports the installed app as
     * signed with APK's bytes and the downloaded archive as signed with the served file's bytes.
     */
    private Notification download(Intent intent, byte[] served) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The installed package is signed with APK; the archive at the temporary download path is
        // signed with served. The path is the download dir joined to "xitie.apk.tmp" by plain
        // string concatenation.
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature(APK)};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[] {new Signature(served)};
        pm.setPackageArchiveInfo(StoragePaths.getDownloadDir(app) + "xitie.apk.tmp", archive);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        // Nothing has been fetched right after startCommand, so the download runs asynchronously.
        assertEquals(0, server.downloads());
        // Notification 1 stops being ongoing when the download ends, whether it succeeded or
        // failed; the extra 1.5 s of looper time lets the last updates land.
        waitFor(() -> (shadowOf(nm).getNotification(1).flags & Notification.FLAG_ONGOING_EVENT) == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, server.downloads());
        return shadowOf(nm).getNotification(1);
    }

    @Test
    public void aboutChecksForUpdateAndDownloadsIt() throws Exception {
        Intent service = acceptUpdate(0, "否", APK);
        // The download URL is built from the server's base URL.
        assertEquals(server.baseUrl() + "/download/xitie.apk", service.getStringExtra("updateurl"));
        // Served bytes equal APK, so the signatures match and the archive is kept as xitie.apk.
        Notification n = download(service, APK);

        assertEquals("下载已完成，请点击安装", shadowOf(n).getContentText().toString());
        File apk = new File(StoragePaths.getDownloadDir(RuntimeEnvironment.getApplication()), "xitie.apk");
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        // Tapping the notification opens the saved file with the package-archive MIME type, which
        // is the system install request.
        Intent install = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Checking again now offers to install the file already downloaded instead of fetching it.
        about.findViewById(R.id.about_check_update).performClick();
        waitFor(() -> "新版本已下载好，是否现在安装?".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    @Test
    public void forcedUpdateOffersExitAndRefusedArchiveIsDropped() throws Exception {
        // Bytes different from APK give a signature mismatch, which the notification reports as a
        // failed download.
        byte[] other = "archive signed by someone else".getBytes();
        Notification n = download(acceptUpdate(1, "退出", other), other);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络发生错误，已经取消下载,请重新下载", shadowOf(n).getContentText().toString());
        File dir = new File(StoragePaths.getDownloadDir(RuntimeEnvironment.getApplication()));
        // Neither the final nor the temporary archive is left behind.
        assertFalse(new File(dir, "xitie.apk").exists());
        assertFalse(new File(dir, "xitie.apk.tmp").exists());
        about.findViewById(R.id.about_check_update).performClick();
        // A fresh check brings up a new dialog; with a forced update its negative button finishes
        // About.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != d);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(about.isFinishing());
    }
}
