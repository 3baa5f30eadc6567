/*
 * Drives GameActivity under Robolectric by handing it a photo through an ACTION_EDIT intent. It
 * then checks the poster the activity shows, the JPEG it writes under Pictures/wanted, its toasts
 * and the lines the ad stubs log under the Ads tag. The helpers are shared: start builds the
 * activity and runs it through setup, poster reads the bitmap behind bgView, saved lists the
 * output folder and logged searches the Ads log. Launch reuses start and saved, so they must stay
 * package-visible.
 */
package com.renvotra.wanted;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.google.ads.AdView;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Colour expected wherever the poster shows neither photo nor text.
     */
    private static final int PAPER = 0xFFF0E0B8;

    /**
     * Writes a plain red 100 by 50 PNG into the cache folder, so pixel checks can tell photo from
     * paper by colour alone.
     */
    private static ActivityController<GameActivity> start() throws Exception {
        Bitmap red = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return start(photo);
    }

    /**
     * setup() takes the activity through create, start and resume, so the photo is loaded, the
     * poster drawn and the first save done by the time this returns.
     */
    static ActivityController<GameActivity> start(File photo) {
        return Robolectric.buildActivity(GameActivity.class,
                new Intent(Intent.ACTION_EDIT, Uri.fromFile(photo))).setup();
    }

    private static Bitmap poster(GameActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.bgView)).getDrawable()).getBitmap();
    }

    /**
     * listFiles gives null while the folder does not exist, which the unreadable-photo test uses
     * to show that nothing was written.
     */
    static File[] saved() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "wanted")
                .listFiles();
    }

    /**
     * Compares the band of rows from top up to bottom across a fixed 640 pixel width, so both
     * bitmaps must be at least 640 wide and bottom tall.
     */
    private static boolean sameRows(Bitmap a, Bitmap b, int top, int bottom) {
        return Bitmap.createBitmap(a, 0, top, 640, bottom - top).sameAs(Bitmap.createBitmap(b, 0, top, 640, bottom - top));
    }

    /**
     * Matches whole messages only, against everything logged under Ads so far.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void posterIsShownAndSaved() throws Exception {
        Bitmap poster = poster(start().get());
        assertEquals(800, poster.getHeight());
        // The 100 by 50 photo is fitted to 230 by 115 with its corner at x 200, y 219, so red
        // reaches x 429 and y 333 and the next column and row are paper.
        assertEquals(Color.RED, poster.getPixel(200, 219));
        assertEquals(Color.RED, poster.getPixel(429, 333));
        assertEquals(PAPER, poster.getPixel(430, 219));
        assertEquals(PAPER, poster.getPixel(200, 334));
        // These points lie in the bands where name and reward are drawn, so any non-paper colour
        // shows that text was painted there.
        assertNotEquals(PAPER, poster.getPixel(168, 670));
        assertNotEquals(PAPER, poster.getPixel(190, 720));
        File[] saved = saved();
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeStream(Files.newInputStream(saved[0].toPath()));
        assertEquals(640, jpeg.getWidth());
        // JPEG does not keep exact colours, so the check only needs a strongly red, weakly green
        // pixel inside the photo area.
        assertTrue(Color.red(jpeg.getPixel(300, 260)) > 200 && Color.green(jpeg.getPixel(300, 260)) < 60);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        assertEquals("Saved to Camera Roll", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadablePhotoClosesAndSavesNothing() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.jpg");
        Files.write(junk.toPath(), new byte[] {1, 2, 3});
        // Covers a file that exists but cannot be decoded and a relative path that does not exist.
        for (File photo : new File[] {junk, new File("missing.jpg")}) {
            assertTrue(start(photo).get().isFinishing());
            assertNull(saved());
            assertEquals("Could not open the photo", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void storedNameAndRewardAreDrawn() throws Exception {
        // The default poster must be made before the preferences are written, because every later
        // start reads them.
        Bitmap defaults = poster(start().get());
        RuntimeEnvironment.getApplication().getSharedPreferences("appPreferences", 0).edit()
                .putString("name", "Red").putString("reward", "$5").commit();
        Bitmap named = poster(start().get());
        // Only the bands from 620 to 700 and from 700 to 780 change with the stored name and
        // reward, and every row above them must match.
        assertTrue(sameRows(named, defaults, 0, 620));
        assertFalse(sameRows(named, defaults, 620, 700));
        assertFalse(sameRows(named, defaults, 700, 780));
    }

    @Test
    public void saveItemSavesAnotherCopy() throws Exception {
        GameActivity activity = start().get();
        // Without the pause, the menu save could fall in the same millisecond, reuse the first
        // file's name and leave the count at 1.
        Thread.sleep(5); // file names are the time in ms
        assertEquals("Save", shadowOf(activity).getOptionsMenu().findItem(R.id.save).getTitle());
        shadowOf(activity).clickMenuItem(R.id.save);
        assertEquals(2, saved().length);
        // The menu save has its own toast text, different from the one shown after the first save.
        assertEquals("Saved to your camera roll!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pressShowsToastAndSavesNothing() throws Exception {
        GameActivity activity = start().get();
        // Clearing the toast left by start() means the assertion below passes only if the press
        // itself raised a toast.
        ShadowToast.reset();
        assertTrue(activity.findViewById(R.id.bgView)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertEquals("Saved to Camera Roll", ShadowToast.getTextOfLatestToast());
        // Still one file: the press shows the toast but writes no poster.
        assertEquals(1, saved().length);
    }

    @Test
    public void adsAreShownAndBannerDestroyed() throws Exception {
        ActivityController<GameActivity> controller = start();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // The banner must be the content view's second child.
        assertTrue(content.getChildAt(1) instanceof AdView);
        // Only the stub's show() writes this line, so it proves the activity showed the
        // interstitial once the load callback arrived.
        assertTrue(logged("interstitial shown"));
        controller.destroy();
        // Destroying the activity must reach the banner's destroy().
        assertTrue(logged("banner destroyed"));
    }

    @Test
    public void backStartsSmartWallAndFinishes() throws Exception {
        GameActivity activity = start().get();
        activity.onBackPressed();
        assertTrue(logged("smart wall shown"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scaleMapFitsLongerSideTo230() throws Exception {
        // scaleMap is private, so it is reached by reflection, and the activity is started only to
        // have an instance to call it on.
        Method scaleMap = GameActivity.class.getDeclaredMethod("scaleMap", int.class, int.class, Bitmap.class);
        scaleMap.setAccessible(true);
        GameActivity activity = start().get();
        // Each row holds source width, source height, expected width and expected height. 1000 by
        // 500 becomes 230 by 115, 500 by 1000 becomes 115 by 230 and 400 by 400 becomes 230 by
        // 230: the longer side lands on 230 and the ratio is kept.
        for (int[] c : new int[][] {{1000, 500, 230, 115}, {500, 1000, 115, 230}, {400, 400, 230, 230}}) {
            Bitmap scaled = (Bitmap) scaleMap.invoke(activity, 250, 230,
                    Bitmap.createBitmap(c[0], c[1], Bitmap.Config.ARGB_8888));
            assertEquals(c[2], scaled.getWidth());
            assertEquals(c[3], scaled.getHeight());
        }
    }
}
