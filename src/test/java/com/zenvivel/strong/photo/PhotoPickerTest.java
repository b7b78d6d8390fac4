/*
 * Runs the photo picking flow end to end under Robolectric. A test image table, MediaTable,
 * answers the resolver under the "media" authority and holds three JPEGs in two buckets, written
 * under the app's external files dir. The first test goes from PhotoListActivity's album button
 * through the bucket list, the multi-select grid and the crop screen. It builds each started
 * intent into an activity by hand and hands each result back with shadowOf, then checks the crop
 * and the photo the test server received. The second test opens the grid directly with a limit of
 * one. Every test starts from a fresh login and a fresh table.
 */
package com.zenvivel.strong.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images.Media;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdaza.xitie.LoggedIn;
import com.evdaza.xitie.R;
import com.evdaza.xitie.ServerTestCase;
import com.evdaza.xitie.ui.usercenter.PhotoListActivity;
import com.evdaza.xitie.ui.usercenter.PhotoTest;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public class PhotoPickerTest extends ServerTestCase {

    /** The device's image table: rows inserted through the ContentResolver, queried by bucket. */
    public static class MediaTable extends ContentProvider {
        /**
         * Fixes each row's layout: 0 is the id, 1 the file path, 2 the bucket id and 3 the bucket
         * name. query and openFile read rows by these positions.
         */
        static final String[] COLUMNS = {Media._ID, Media.DATA, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME};
        /**
         * Newest row first, because insert adds at the front.
         */
        final List<Object[]> rows = new ArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The id is the row count before adding, plus one, so ids run 1, 2, 3 in insert order.
            // The caller's ContentValues gains the id too.
            values.put(Media._ID, rows.size() + 1);
            Object[] row = new Object[COLUMNS.length];
            for (int i = 0; i < row.length; i++) row[i] = values.get(COLUMNS[i]);
            // Adding at index 0 makes queries return newest first. After setup that is c.jpg (3),
            // b.jpg (2), a.jpg (1), so position 0 of the Camera bucket is b.jpg.
            rows.add(0, row);
            // After the add, rows.size() equals the new id. The third insert returns
            // EXTERNAL_CONTENT_URI/3.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(COLUMNS);
            for (Object[] row : rows)
                if (args == null || args[0].equals(String.valueOf(row[2]))) c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports as JPEG, whatever it names.
            return "image/jpeg";
        }

        /** The picture's own file, which the platform's thumbnail loader decodes. */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The uri's last segment is matched against the id column, and the row's path is
            // opened read-only whatever mode is asked. An unknown id throws FileNotFoundException.
            for (Object[] row : rows)
                if (String.valueOf(row[0]).equals(uri.getLastPathSegment()))
                    return ParcelFileDescriptor.open(new File((String) row[1]), ParcelFileDescriptor.MODE_READ_ONLY);
            throw new FileNotFoundException(uri.toString());
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            // Delete removes nothing and reports zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            // Update changes nothing and reports zero rows.
            return 0;
        }
    }

    /**
     * The uid the server gives the logged-in user. It goes into the host intent and is checked
     * against the uploaded photo.
     */
    private int me;
    /**
     * The directory whose file paths go into the table and into the expected results.
     */
    private final File camera = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");

    @Before
    public void logInWithPictures() throws Exception {
        // Media.EXTERNAL_CONTENT_URI uses the "media" authority, so every resolver call on it
        // lands in this MediaTable.
        Robolectric.setupContentProvider(MediaTable.class, "media");
        me = server.addUser("13900000001", "secret1", "Me");
        LoggedIn.start(this, "13900000001", "secret1");
        // a.jpg (landscape) and b.jpg (portrait) go into bucket 1, "Camera". c.jpg goes into
        // bucket 2, "Download", and is inserted last, so it is newest.
        picture("a.jpg", 1, "Camera", 1600, 1200);
        picture("b.jpg", 1, "Camera", 1200, 1600);
        picture("c.jpg", 2, "Download", 800, 600);
    }

    @After
    public void stopImages() {
        // ImageLoader is a static singleton that lives across tests. destroy() shuts it down when
        // each test ends.
        ImageLoader.getInstance().destroy();
    }

    private void picture(String name, int bucket, String bucketName, int w, int h) throws Exception {
        camera.mkdirs();
        File f = new File(camera, name);
        // Real JPEG bytes of the given size, so openFile, the thumbnail and the crop decode actual
        // pixels.
        Files.write(f.toPath(), PhotoTest.jpeg(w, h));
        ContentValues row = new ContentValues();
        row.put(Media.DATA, f.getPath());
        row.put(Media.BUCKET_ID, bucket);
        row.put(Media.BUCKET_DISPLAY_NAME, bucketName);
        // Goes through the resolver to MediaTable.insert, which assigns the id.
        RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, row);
    }

    private static void tap(PhotoMultiSelectActivity select, int position) {
        // The activity's content view is the grid itself. The click passes the position as both
        // position and id, with no view.
        GridView grid = (GridView) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(null, position, position);
    }

    private static void confirm(PhotoMultiSelectActivity select) {
        // Builds a fresh menu through the activity's own onCreatePanelMenu on each call, then
        // clicks the item titled 确定.
        RoboMenu menu = new RoboMenu(select);
        select.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        menu.findMenuItem("确定").click();
    }

    @Test
    public void picksOnePictureCropsAndCompressesIt() throws Exception {
        PhotoListActivity host = Robolectric.buildActivity(PhotoListActivity.class,
                new Intent().putExtra("uid", me)).setup().get();
        // After this call the latest dialog holds the album button.
        host.dispatchEvent(9, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.album_btn).performClick();
        // Robolectric records startActivity instead of launching. Each next screen is built here
        // from the recorded intent.
        Intent pick = shadowOf(host).getNextStartedActivity();
        PhotoBucketsActivity buckets = Robolectric.buildActivity(PhotoBucketsActivity.class, pick).setup().get();
        ListView list = (ListView) buckets.findViewById(R.id.photo_buckets_list);
        // The list fills off the main thread. Two buckets are expected: Download before Camera.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Download", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.bucket_name)).getText());
        assertEquals("Camera", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.bucket_name)).getText());
        // The Camera row's thumbnail is decoded from the file that MediaTable.openFile returns.
        assertNotNull(((ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.bucket_tn)).getDrawable());

        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(buckets).getNextStartedActivity();
        PhotoMultiSelectActivity select = Robolectric.buildActivity(PhotoMultiSelectActivity.class, open).setup().get();
        // Only the two bucket-1 rows reach the grid.
        assertEquals(2, ((GridView) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0)).getCount());
        tap(select, 0);
        confirm(select);
        // The selection result goes back to the bucket screen, which finishes once it has it.
        shadowOf(buckets).receiveResult(open, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertTrue(buckets.isFinishing());
        // Passing the bucket screen's result to the host makes it start the crop screen.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, shadowOf(buckets).getResultIntent());

        Intent crop = shadowOf(host).getNextStartedActivity();
        // The selection chain carries the file path: position 0 was b.jpg.
        assertEquals(new File(camera, "b.jpg").getPath(), crop.getStringExtra("name"));
        PhotoInterceptActivity intercept = Robolectric.buildActivity(PhotoInterceptActivity.class, crop).setup().get();
        shadowOf(intercept).clickMenuItem(1);
        File cropped = new File(shadowOf(intercept).getResultIntent().getStringExtra("photo"));
        java.awt.image.BufferedImage square = ImageIO.read(cropped);
        // b.jpg is 1200×1600, and the crop is a 1200×1200 square, the shorter side.
        assertEquals(1200, square.getWidth());
        assertEquals(1200, square.getHeight());

        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, shadowOf(intercept).getResultIntent());
        // The upload runs asynchronously. The test waits until the server holds photo 1.
        waitFor(() -> server.photo(1) != null);
        assertEquals(me, server.photo(1).uid);
        byte[] uploaded = new URL(server.photo(1).purl).openStream().readAllBytes();
        java.awt.image.BufferedImage small = ImageIO.read(new java.io.ByteArrayInputStream(uploaded));
        // The upload is scaled from 1200 down to 640 per side and comes out smaller in bytes than
        // the cropped file.
        assertEquals(640, small.getWidth());
        assertEquals(640, small.getHeight());
        assertTrue(uploaded.length < cropped.length());
    }

    @Test
    public void selectionStopsAtTheLimit() throws Exception {
        // Bucket 1 is Camera. photo_count 1 caps the selection at one picture.
        Intent open = new Intent().putExtra("bucket_id", 1L).putExtra("photo_count", 1);
        PhotoMultiSelectActivity select = Robolectric.buildActivity(PhotoMultiSelectActivity.class, open).setup().get();
        // Confirming with nothing picked gives the 请选择图片 toast instead of a result.
        confirm(select);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        // Position 1 is a.jpg and is picked. Position 0, b.jpg, is refused at the limit with a
        // toast.
        tap(select, 1);
        tap(select, 0);
        assertEquals("最多选择1张", ShadowToast.getTextOfLatestToast());
        confirm(select);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // Only the first pick, a.jpg, comes back under photo_lists.
        assertEquals(Arrays.asList(new File(camera, "a.jpg").getPath()),
                shadowOf(select).getResultIntent().getStringArrayListExtra("photo_lists"));
    }
}
