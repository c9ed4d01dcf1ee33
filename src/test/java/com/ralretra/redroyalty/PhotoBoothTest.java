/*
 * Drives the photo booth screen through Robolectric: the start button, the camera or library
 * choice, delivery of the chosen result, the canvas display, sticker gestures, sharing and the
 * back key. A ContentProvider registered under the media store authority serves JPEG files from
 * the cache folder, so library picks and the share insert work on real files. Each test gets a
 * freshly set-up activity from @Before and destroys it in @After. Helpers feed started intents
 * back as results and send touch events through the window, and the assertions read the canvas
 * drawable, its pixels and view visibilities.
 */
package com.ralretra.redroyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.ralretra.redroyalty.photo.PhotoBoothActivity;
import com.ralretra.redroyalty.photo.PhotoCanvas;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * NATIVE graphics mode makes bitmaps hold real pixels, so JPEG compression, decoding, EXIF
 * rotation and canvas drawing give values the pixel assertions can check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoBoothTest {

    /** The phone's media store: each row is a JPEG file named after its id, but row NO_PATH has no file path. */
    public static class Gallery extends ContentProvider {
        /**
         * A query for this id returns a cursor whose only column is _ID instead of DATA, so a path
         * lookup by the DATA column finds nothing and the library flow must fail.
         */
        static final long NO_PATH = 6;
        static Uri inserted;

        /**
         * Maps a content URI to cacheDir/<last segment>.jpg; for example, row 5 of the external
         * images URI becomes 5.jpg, and the inserted row 7 becomes 7.jpg.
         */
        static File file(Uri uri) {
            return new File(RuntimeEnvironment.getApplication().getCacheDir(), uri.getLastPathSegment() + ".jpg");
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        /**
         * Projection, selection and sort are ignored; the cursor always has one row holding the
         * file path, under DATA for normal ids and under _ID for NO_PATH.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            boolean noPath = ContentUris.parseId(uri) == NO_PATH;
            MatrixCursor cursor = new MatrixCursor(new String[] {noPath ? MediaStore.Images.ImageColumns._ID : MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[] {file(uri).getPath()});
            return cursor;
        }

        /**
         * The values are ignored and id 7 is always appended, so the share test knows which file
         * the activity wrote.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            return inserted = ContentUris.withAppendedId(uri, 7);
        }

        /**
         * Opens the same cache file with the requested mode string, such as "w", so the activity
         * can write its JPEG into the inserted row and the test can read it back from disk.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }
    }

    private ActivityController<PhotoBoothActivity> controller;
    private PhotoBoothActivity activity;
    private PhotoCanvas canvas;
    private long downTime;

    @Before
    public void startPhotoBooth() {
        // Reports external storage as mounted, so the camera flow sees an available public
        // Pictures folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Gallery.inserted = null;
        // Registering under MediaStore.AUTHORITY makes the external images content URIs used by
        // the activity resolve to Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // setup() runs create, start, resume and makes the window visible, so the layout has been
        // measured and the canvas has a real size before any test uses it.
        controller = Robolectric.buildActivity(PhotoBoothActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoBoothActivity.class)).setup();
        activity = controller.get();
        canvas = activity.findViewById(R.id.photoCanvas);
    }

    @After
    public void leave() {
        // Destroying recycles the photo, which the activity keeps in a static field.
        controller.pause().stop().destroy();
    }

    /**
     * Checks that the source chooser appears after the start click. It then returns the intent
     * that was started for result, so callers can hand that same intent to receiveResult.
     */
    private Intent startAndChoose(int button) {
        activity.findViewById(R.id.photoStartButton).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photoStartLayout).getVisibility());
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /**
     * Null when the canvas has no drawable, which is how the tests detect that no photo is shown.
     */
    private Bitmap shownPhoto() {
        BitmapDrawable drawable = (BitmapDrawable) canvas.getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    /**
     * The edit container and the placeholder are expected to be shown one at a time, never both.
     */
    private void assertPlayView(boolean shown) {
        assertEquals(shown ? View.VISIBLE : View.GONE, activity.findViewById(R.id.photoedit_container).getVisibility());
        assertEquals(shown ? View.GONE : View.VISIBLE, activity.findViewById(R.id.photoPlaceholderLayout).getVisibility());
    }

    /**
     * The bitmap is left blank and only its size matters; quality 95 keeps the file decodable at
     * exactly width by height.
     */
    private static void writeJpeg(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /**
     * JPEG compression shifts colours, so each of red, green and blue only has to lie within 39 of
     * the expected value, and alpha is ignored; for example, a red of 220 still matches 255.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    /**
     * Uses the library path with a "data" bitmap extra instead of a content URI. The solid red
     * 320x240 photo makes any red pixel identify the photo, and idling the main looper runs the
     * work the activity posted.
     */
    private Bitmap showPhoto() {
        Intent pick = startAndChoose(R.id.photoLibraryButton);
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        shadowOf(Looper.getMainLooper()).idle();
        return photo;
    }

    /**
     * The button's background bitmap is the sticker image, which is returned so the tests can
     * compare drawn pixels with it.
     */
    private Bitmap addBurger() {
        View burger = activity.findViewById(R.id.photoItemButton1);
        burger.performClick();
        return ((BitmapDrawable) burger.getBackground()).getBitmap();
    }

    /** Sends one touch event through the window; xy holds canvas coordinates, a pair per finger. */
    private void touch(int action, long time, float... xy) {
        // The canvas position in the window is added to every coordinate because the event enters
        // through the activity window, not the canvas.
        int[] origin = new int[2];
        canvas.getLocationInWindow(origin);
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the index, so finger 0 keeps id 0 across the DOWN, POINTER_DOWN
            // and MOVE events of one gesture.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = origin[0] + xy[2 * i];
            coords[i].y = origin[1] + xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        // Every event of one gesture must carry the time of its first DOWN, so that time is stored
        // here and reused by the MOVE and UP events that follow.
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = time;
        }
        // The arguments are meta state 0, button state 0, x and y precision 1, device 0, edge
        // flags 0, touchscreen source and flags 0.
        activity.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, n, props, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    @Test
    public void cameraPhotoIsDecodedTurnedUprightScaledAndShownElseErrorDialog() throws Exception {
        // The camera request must name an output file inside Pictures/RedRoyaltyAlbum on external
        // storage, which the next lines check.
        Intent capture = startAndChoose(R.id.photoCameraButton);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File file = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "RedRoyaltyAlbum"), file.getParentFile());

        // Three bytes are not a decodable image, so an error dialog must show and the placeholder
        // must stay in place.
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertPlayView(false);

        capture = startAndChoose(R.id.photoCameraButton);
        file = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The second capture is a real 640x480 JPEG marked with a quarter-turn orientation, which
        // the activity has to apply.
        writeJpeg(file, 640, 480);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);

        assertPlayView(true);
        // 640x480 in the 320x422 play area: sampled by 2 (the smaller ratio, doubled), then turned
        // a quarter by its EXIF orientation.
        assertEquals(240, shownPhoto().getWidth());
        assertEquals(320, shownPhoto().getHeight());
        // Index 0 is the scan broadcast for this second file, which shows that the failed first
        // capture sent no scan request.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());

        // A play area measured on one side only: sampled by 2 without scaling to it.
        capture = startAndChoose(R.id.photoCameraButton);
        writeJpeg(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 640, 480);
        View play = activity.findViewById(R.id.photoPlayLayout);
        // Setting bottom equal to top leaves the play area zero pixels high. Because this JPEG has
        // no orientation tag, the result stays landscape at 320x240.
        play.layout(play.getLeft(), play.getTop(), play.getRight(), play.getTop());
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(320, shownPhoto().getWidth());
        assertEquals(240, shownPhoto().getHeight());
    }

    @Test
    public void libraryShowsTheContentUriImageOrTheDataBitmapElseErrorDialog() throws Exception {
        Intent pick = startAndChoose(R.id.photoLibraryButton);
        // The library request picks from the external images collection, whose rows Gallery
        // answers.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 5);
        // Row 5 is served as a 200x300 JPEG; the asserts below expect it shown at exactly 200x300.
        writeJpeg(Gallery.file(row), 200, 300);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));
        assertPlayView(true);
        assertEquals(200, shownPhoto().getWidth());
        assertEquals(300, shownPhoto().getHeight());

        // Start over clears the drawable and brings the placeholder back.
        activity.findViewById(R.id.photoStartOverButton).performClick();
        assertNull(shownPhoto());
        assertPlayView(false);

        Bitmap photo = showPhoto();
        // The "data" bitmap is shown as the same instance, not a copy, and no dialog has appeared
        // in this test so far.
        assertSame(photo, shownPhoto());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.findViewById(R.id.photoStartOverButton).performClick();
        pick = startAndChoose(R.id.photoLibraryButton);
        // A result with neither a URI nor a "data" bitmap leaves nothing to show, so the error
        // dialog appears.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertNull(shownPhoto());

        // Dismissing first means the next isShowing check can only pass for a newly shown dialog.
        error.dismiss();
        pick = startAndChoose(R.id.photoLibraryButton);
        // A URI whose row lacks the DATA column also ends in the error dialog with nothing shown.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Gallery.NO_PATH)));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shownPhoto());
    }

    @Test
    public void stickerIsAddedDraggedPinchedAndDoubleTappedAway() {
        showPhoto();
        Bitmap sticker = addBurger();
        float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f;
        // A new sticker is placed at the canvas centre at scale 0.5, and itemAt finds it under
        // that point.
        PhotoCanvas.PhotoItem item = canvas.itemAt(cx, cy);
        assertEquals(0.5f, item.scale, 0f);
        assertEquals(cx, item.x, 0f);
        assertEquals(cy, item.y, 0f);
        // Drawn at half its 100 px size: the sticker's middle at the centre, the photo 26 px away.
        Bitmap shot = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(shot));
        assertEquals(sticker.getPixel(50, 50), shot.getPixel((int) cx, (int) cy));
        // The 100 px sticker at scale 0.5 is 50 px wide, reaching 25 px each side of the centre,
        // so 26 px to the right falls on the red photo.
        assertEquals(Color.RED, shot.getPixel((int) cx + 26, (int) cy));

        long t = SystemClock.uptimeMillis();
        // The finger lands 5 px off the sticker's centre and moves by (40, 30). The item moves by
        // that delta instead of jumping to the finger, so it ends at cx+40, cy+30.
        touch(MotionEvent.ACTION_DOWN, t, cx + 5, cy + 5);
        touch(MotionEvent.ACTION_MOVE, t + 100, cx + 45, cy + 35);
        touch(MotionEvent.ACTION_UP, t + 150, cx + 45, cy + 35);
        assertEquals(cx + 40, item.x, 0.01f);
        assertEquals(cy + 30, item.y, 0.01f);

        // Two fingers 20 px apart along x, then 40 px apart along y: twice the size, a quarter turn.
        float x = item.x, y = item.y;
        // The pointer index is stored in the action's index bits, so this action means finger 1
        // went down or up.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        touch(MotionEvent.ACTION_DOWN, t + 1000, x, y);
        // The fingers start 20 px apart along x at angle 0 and end 40 px apart along y at 90
        // degrees. The scale therefore goes from 0.5 to 0.5 * 40 / 20 = 1, and the rotation
        // becomes 90.
        touch(secondDown, t + 1010, x, y, x + 20, y);
        touch(MotionEvent.ACTION_MOVE, t + 1100, x, y, x, y + 40);
        touch(secondUp, t + 1150, x, y, x, y + 40);
        // After the second finger lifts, moving the remaining finger 30 px must leave the item's x
        // unchanged, as the assertion below requires.
        touch(MotionEvent.ACTION_MOVE, t + 1160, x + 30, y);
        touch(MotionEvent.ACTION_UP, t + 1200, x + 30, y);
        assertEquals(1f, item.scale, 0.001f);
        assertEquals(90f, item.rot, 0.01f);
        assertEquals(x, item.x, 0f);

        // Two taps whose first UP and second DOWN are 100 ms apart form a double tap; idling runs
        // the removal the activity posts, after which nothing is left under the point.
        touch(MotionEvent.ACTION_DOWN, t + 2000, x, y);
        touch(MotionEvent.ACTION_UP, t + 2050, x, y);
        touch(MotionEvent.ACTION_DOWN, t + 2150, x, y);
        touch(MotionEvent.ACTION_UP, t + 2200, x, y);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(canvas.itemAt(x, y));
    }

    @Test
    public void shareInsertsTheCanvasImageAndOpensTheChooserWithIt() throws Exception {
        showPhoto();
        Bitmap sticker = addBurger();
        // Idling lets posted work finish, so the sticker is part of the canvas before the share
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.photoShareButton).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        // The share must go through an insert into Gallery: the stream extra is the inserted row
        // 7, and its JPEG was written through openFile into 7.jpg.
        assertNotNull(Gallery.inserted);
        assertEquals(Gallery.inserted, share.getParcelableExtra(Intent.EXTRA_STREAM));
        byte[] jpeg = Files.readAllBytes(Gallery.file(Gallery.inserted).toPath());
        Bitmap shared = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The saved image has the canvas's size, not the photo's 320x240.
        assertEquals(canvas.getWidth(), shared.getWidth());
        assertEquals(canvas.getHeight(), shared.getHeight());
        assertTrue(near(sticker.getPixel(50, 50), shared.getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2)));
        // 40 px from the centre is past the half-size sticker's 25 px reach, so this pixel must be
        // the red photo, checked loosely because JPEG compression alters colours.
        assertTrue(near(Color.RED, shared.getPixel(canvas.getWidth() / 2 + 40, canvas.getHeight() / 2)));
    }

    @Test
    public void backWithAPhotoStartsOverAndWithoutOneLeaves() {
        showPhoto();
        addBurger();
        float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f;
        // With a photo shown, back must clear the photo and its stickers and return to the
        // placeholder without finishing; a second back with no photo finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNull(shownPhoto());
        assertNull(canvas.itemAt(cx, cy));
        assertPlayView(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
