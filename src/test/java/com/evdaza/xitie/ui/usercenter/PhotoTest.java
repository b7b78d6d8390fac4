/*
 * Drives the photo screens of the user centre against the in-process test server from
 * ServerTestCase: the album grid, the swipeable details pager, the list of likers and the
 * single-photo viewer. Each test seeds users and photos on the server, builds activities with
 * Robolectric and pushes touches, clicks and activity results through them. Asynchronous loads are
 * awaited with waitFor or by idling the main looper. A details screen is launched from the intent
 * the album started and remembered in opened and shown, so it can later be recreated or hand its
 * result back to that album.
 */
package com.evdaza.xitie.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdaza.xitie.LoggedIn;
import com.evdaza.xitie.R;
import com.evdaza.xitie.ServerTestCase;
import com.evdaza.xitie.widget.GXListFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvivel.strong.photo.PhotoBucketsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Random;

import javax.imageio.ImageIO;

import server.ApiServer.Photo;

public class PhotoTest extends ServerTestCase {
    /**
     * Server user ids created fresh for every test; me is the account that is logged in, bob is
     * the other one.
     */
    private int me;
    private int bob;
    /**
     * Intent the album used to start the details screen; handBack replies to this same request.
     */
    private Intent opened;
    /**
     * Controller of the current details screen, kept so a test can recreate it as if the screen
     * had turned.
     */
    private ActivityController<PhotoDetailsActivity> shown;

    /**
     * Users are registered on the server first, because login needs an existing account; the app
     * is then signed in as "Me".
     */
    @Before
    public void logIn() throws Exception {
        me = server.addUser("13900000001", "secret1", "Me");
        bob = server.addUser("13900000002", "secret2", "Bob");
        LoggedIn.start(this, "13900000001", "secret1");
    }

    /**
     * Destroys the shared image loader singleton after each test so nothing it holds carries into
     * the next test.
     */
    @After
    public void stopImages() {
        ImageLoader.getInstance().destroy();
    }

    /** A noisy w x h JPEG, as a camera picture is. */
    public static byte[] jpeg(int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Seeding with w makes the output a pure function of w and h: two calls to jpeg(60, 40)
        // give identical bytes, which the viewer save test relies on when it compares the saved
        // file with a freshly built image.
        Random random = new Random(w);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) img.setRGB(x, y, random.nextInt(0xFFFFFF));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /**
     * Every photo gets the same small image; the ids come back in upload order, so ids[0] is the
     * oldest.
     */
    private int[] addPhotos(int uid, int n) throws Exception {
        byte[] data = jpeg(60, 40);
        int[] ids = new int[n];
        for (int i = 0; i < n; i++) ids[i] = server.addPhoto(uid, data).photo_id;
        return ids;
    }

    /**
     * The extras carry the owner's profile, as the album screen expects them when it is opened
     * from a profile.
     */
    private PhotoListActivity openAlbum(int uid, String name) throws Exception {
        Intent intent = new Intent().putExtra("uid", uid).putExtra("avatar", "").putExtra("nickname", name)
                .putExtra("wantmarry", 1);
        PhotoListActivity album = Robolectric.buildActivity(PhotoListActivity.class, intent).setup().visible().get();
        // The album is ready only once its progress view is gone, meaning the first page has
        // arrived.
        waitFor(() -> album.findViewById(R.id.photo_list_progress_view).getVisibility() == View.GONE);
        return album;
    }

    /** Drags a finger dy pixels over the view (down pulls from the top, up from the bottom). */
    static void pull(View view, int dy) {
        // All four events share one down time t and are spaced 10 ms apart.
        long t = SystemClock.uptimeMillis();
        // A downward drag starts 10 px below the top edge, an upward one 10 px above the bottom.
        // With dy = -400 on a 600 px view the finger goes 590, 390, 190 and lifts at 190; integer
        // division truncates half of an odd dy.
        float x = view.getWidth() / 2f, y = dy > 0 ? 10 : view.getHeight() - 10;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], x, y + dy * Math.min(i, 2) / 2, 0));
    }

    /**
     * Waits until the list holds exactly count photos, then runs main-looper work due within 300
     * ms of fake time so callbacks posted after the load have finished before the next step.
     */
    private void pullAndWait(PhotoListActivity album, int dy, int count) throws Exception {
        pull(album.pullToRefreshView, dy);
        waitFor(() -> album.photoListData.list.size() == count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * The grid is the refreshable view inside the pull-to-refresh wrapper, and it is the view the
     * adapter and item clicks work on.
     */
    private GridView grid(PhotoListActivity album) {
        return album.pullToRefreshView.getRefreshableView();
    }

    @Test
    public void albumPagesUploadsAndReturnsItsFirstPhotos() throws Exception {
        // With 12 photos the first page holds 10; the grid shows one more cell than the list has
        // photos.
        addPhotos(me, 12);
        PhotoListActivity album = openAlbum(me, "Me");
        assertEquals(10, album.photoListData.list.size());
        assertEquals(11, grid(album).getAdapter().getCount());
        // Pulling up at the bottom appends the second page, giving 12; pulling down then reloads
        // and goes back to one page of 10.
        pullAndWait(album, -400, 12);
        assertSame(album.photoListData.list.get(11), album.adapter.getItem(11));
        pullAndWait(album, 400, 10);

        // The first cell of one's own album opens a dialog whose album button starts the photo
        // picker.
        grid(album).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album_btn).performClick();
        Intent pick = shadowOf(album).getNextStartedActivity();
        assertEquals(PhotoBucketsActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is told how many photos may still be chosen; the test expects 9.
        assertEquals(9, pick.getIntExtra("photo_count", 0));
        ArrayList<String> chosen = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            File f = new File(album.getCacheDir(), "pick" + i + ".jpg");
            Files.write(f.toPath(), jpeg(1200, 900));
            chosen.add(f.getPath());
        }
        // Two camera-sized files are handed back as the picker's result, which starts an upload;
        // the album counts as done when the list shows 12 and the "progress" fragment has been
        // removed.
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_lists", chosen));
        waitFor(() -> album.photoListData.list.size() == 12
                && album.getSupportFragmentManager().findFragmentByTag("progress") == null);
        assertEquals(13, grid(album).getAdapter().getCount());
        // The newest photo heads the list and belongs to the logged-in user.
        Photo newest = server.photo(album.photoListData.list.get(0).photo_id);
        assertEquals(me, newest.uid);

        // Closing the album returns RESULT_OK with the first four photo URLs, newest first.
        album.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        ArrayList<String> first = shadowOf(album).getResultIntent().getStringArrayListExtra("args_photo_list");
        assertEquals(4, first.size());
        assertEquals(newest.purl, first.get(0));
    }

    /**
     * The item click makes the album start the details screen; that intent is captured and used to
     * build the screen by hand, as Robolectric does not launch it.
     */
    private PhotoDetailsActivity openPhoto(PhotoListActivity album, int cell) {
        grid(album).performItemClick(null, cell, cell);
        opened = shadowOf(album).getNextStartedActivity();
        shown = Robolectric.buildActivity(PhotoDetailsActivity.class, opened).setup().visible();
        return shown.get();
    }

    private View page(PhotoDetailsActivity details, int id) {
        // The main looper is idled first so the pager has attached its fragments before one is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter is asked for the item at the current position, and the field is read from
        // that PhotoItemFragment's view.
        Object page = details.pagerAdapter.instantiateItem(
                (android.view.ViewGroup) details.findViewById(R.id.photo_viewpager), details.position);
        return ((PhotoItemFragment) page).getView().findViewById(id);
    }

    private String text(PhotoDetailsActivity details, int id) {
        return ((TextView) page(details, id)).getText().toString();
    }

    /**
     * Does what the framework does on return: finishes details and delivers its result code and
     * intent to the album as the reply to opened.
     */
    private void handBack(PhotoListActivity album, Activity details) {
        details.finish();
        shadowOf(album).receiveResult(opened, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
    }

    @Test
    public void pagerPagesLikesSavesAndHandsBack() throws Exception {
        // Bob's album is opened while logged in as me, so it is someone else's album.
        int[] ids = addPhotos(bob, 12);
        PhotoListActivity album = openAlbum(bob, "Bob");
        PhotoDetailsActivity details = openPhoto(album, 8);
        // Cell 8 opens photo 9 of the 10 loaded so far.
        assertEquals("9/10", details.getSupportActionBar().getTitle());
        assertEquals("Bob", text(details, R.id.photo_item_nickname_view));
        assertFalse(text(details, R.id.photo_item_date_view).isEmpty());
        // With no likes yet, tapping the like count opens nothing; tapping the avatar opens Bob's
        // profile.
        page(details, R.id.photo_item_laud_layout).performClick();
        assertNull(shadowOf(details).getNextStartedActivity());
        page(details, R.id.photo_item_avatar_view).performClick();
        assertEquals(bob, shadowOf(details).getNextStartedActivity().getIntExtra("args_uid", 0));
        ((android.support.v4.view.ViewPager) details.findViewById(R.id.photo_viewpager)).setCurrentItem(9);
        // Moving to index 9, the last page loaded, makes the pager fetch the next page, so the
        // title turns from 9/10 to 10/12.
        waitFor(() -> details.photoListData.list.size() == 12);
        assertEquals("10/12", details.getSupportActionBar().getTitle());
        // Index 11 holds ids[0], the oldest upload, which shows the list runs newest first.
        assertEquals(ids[0], details.photoListData.list.get(11).photo_id);

        // Each tap on the heart flips the like on the server and the count text; the third tap
        // leaves it liked, so the album should receive like = 1 and hasliked = 1.
        int id = details.photoListData.list.get(9).photo_id;
        ImageView like = (ImageView) page(details, R.id.photo_item_like_view);
        like.performClick();
        waitFor(() -> server.photo(id).likes.contains(me));
        assertEquals("1人赞了这张照片", text(details, R.id.photo_item_laud_view));
        assertEquals(R.drawable.icon_like_liked, shadowOf(like.getDrawable()).getCreatedFromResId());
        like.performClick();
        waitFor(() -> server.photo(id).likes.isEmpty());
        assertEquals("0人赞了这张照片", text(details, R.id.photo_item_laud_view));
        like.performClick();
        waitFor(() -> server.photo(id).likes.contains(me));

        // A long press offers saving first; the file name is the hash code of the photo URL under
        // DCIM/XiTie.
        page(details, R.id.photo_item_icon_view).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("保存图片", shadowOf(menu).getItems()[0]);
        shadowOf(menu).clickOnItem(0);
        File saved = new File(Environment.getExternalStorageDirectory(),
                "DCIM/XiTie/" + server.photo(id).purl.hashCode() + ".jpg");
        waitFor(() -> ("保存成功: " + saved.getAbsolutePath()).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);

        // Recreated, the pager shows the same pages and loads none again.
        PhotoDetailsActivity turned = shown.recreate().get();
        // Real time passes before the looper is idled, so work queued by the recreated screen has
        // a chance to finish before its title is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10/12", turned.getSupportActionBar().getTitle());
        handBack(album, turned);
        assertEquals(12, album.photoListData.list.size());
        // The like made on the details screen reaches the album only through the result handed
        // back.
        assertEquals(1, album.photoListData.list.get(9).like);
        assertEquals(1, album.photoListData.list.get(9).hasliked);
    }

    @Test
    public void onlyTheOwnerDeletesAndSeesWhoLiked() throws Exception {
        // Bob likes the newer photo, ids[1]; in the owner's album cell 1 opens that photo, as the
        // delete step below proves.
        int[] ids = addPhotos(me, 2);
        server.photo(ids[1]).likes.add(bob);
        PhotoListActivity album = openAlbum(me, "Me");
        PhotoDetailsActivity details = openPhoto(album, 1);
        // The owner cannot like their own photo, so the heart is hidden.
        assertEquals(View.GONE, page(details, R.id.photo_item_like_view).getVisibility());

        // For the owner, tapping the like count opens the likers list.
        page(details, R.id.photo_item_laud_layout).performClick();
        Intent laud = shadowOf(details).getNextStartedActivity();
        PhotoLaudListActivity likers = Robolectric.buildActivity(PhotoLaudListActivity.class, laud).setup().visible().get();
        waitFor(() -> likers.adapter.getCount() == 1);
        ListView rows = ((GXListFragment) likers.getSupportFragmentManager()
                .findFragmentByTag(likers.getString(R.string.tag_list_fragment))).getRefreshListView();
        // Data rows come after the list's header views, so the first liker's row sits at index
        // getHeaderViewsCount().
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.text_name)).getText().toString());

        // For the owner the long-press menu starts with delete, which asks for confirmation first.
        page(details, R.id.photo_item_icon_view).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除图片", shadowOf(menu).getItems()[0]);
        shadowOf(menu).clickOnItem(0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除该图片？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The deletion must show both on the server and in the pager's own list before the title
        // is checked.
        waitFor(() -> server.photo(ids[1]) == null && details.photoListData.list.size() == 1);
        assertEquals("1/1", details.getSupportActionBar().getTitle());
        // Turning the screen keeps the deletion.
        PhotoDetailsActivity turned = shown.recreate().get();
        // After recreation the title still reads 1/1, and the album is left holding only ids[0].
        assertEquals("1/1", turned.getSupportActionBar().getTitle());
        handBack(album, turned);
        assertEquals(ids[0], album.photoListData.list.get(0).photo_id);
    }

    @Test
    public void pagingStopsAtTheLastPage() throws Exception {
        // Loading the second page fills all 12 photos; the extra pull after that must not move
        // current_page past 2.
        addPhotos(bob, 12);
        PhotoListActivity album = openAlbum(bob, "Bob");
        pullAndWait(album, -400, 12);
        pull(album.pullToRefreshView, -400);
        PhotoDetailsActivity details = openPhoto(album, 11);
        // The sleep and idle give any request from the extra pull time to come back before the
        // page numbers are read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, album.photoListData.current_page);
        assertEquals(2, details.photoListData.current_page);
        assertEquals("12/12", details.getSupportActionBar().getTitle());
    }

    @Test
    public void viewerTogglesBarsAndSaves() throws Exception {
        // The viewer gets only the photo URL and the single-photo type, without a list.
        Photo photo = server.addPhoto(bob, jpeg(60, 40));
        Intent intent = new Intent().putExtra(PhotoViewActivity.EXTRA_PHOTO_URL, photo.purl)
                .putExtra(PhotoViewActivity.EXTRA_PHOTO_TYPE, PhotoViewActivity.TYPE_SINGLE);
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().visible().get();
        View picture = viewer.findViewById(R.id.photo_view);
        View bottom = viewer.findViewById(R.id.photo_bottom_layout);
        // One tap hides both the bottom bar and the action bar; a second tap brings the bottom bar
        // back.
        tap(picture);
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.photo_actionbar_view).getVisibility());
        tap(picture);
        assertEquals(View.VISIBLE, bottom.getVisibility());

        viewer.findViewById(R.id.photo_save_view).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/XiTie/" + photo.purl.hashCode() + ".jpg");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功: " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // The saved file must match the uploaded bytes exactly; jpeg(60, 40) rebuilds the same
        // bytes because of its fixed seed.
        assertTrue(java.util.Arrays.equals(jpeg(60, 40), Files.readAllBytes(saved.toPath())));
    }

    /**
     * Sends a down and an up at (5, 5), 50 ms apart, then runs main-looper work due within 500 ms
     * of fake time so delayed tap handling has happened before the assertions.
     */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
