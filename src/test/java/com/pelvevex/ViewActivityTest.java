/*
 * Drives ViewActivity through the library as a user would. Each test starts with two pictures,
 * opens the viewer by tapping the PHOTOS grid, then taps a control and checks the files, started
 * intents, dialogs, toasts or preferences that result. Nested Contacts and Wallpaper classes stand
 * in for the system services, and their static fields record what the viewer wrote. Nothing resets
 * those fields between tests, so a test must trigger the write before it reads them.
 */
package com.pelvevex;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelvevex.libs.utils.Utils;
import com.pelvevex.main.LibraryActivity;
import com.pelvevex.main.VideoActivity;
import com.pelvevex.main.ViewActivity;
import com.pelvevex.memedefense.R;
import com.pelvevex.model.ItemModel;
import com.pelvevex.utils.Globals;
import com.pelvevex.utils.KeyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewActivityTest {
    /**
     * a is a 40x30 JPEG and b is a 20x10 PNG, both in DCIM.
     */
    private File a, b;

    @Before
    public void setUp() throws Exception {
        Gallery.reset();
        a = Gallery.picture("DCIM/a.jpg", 40, 30);
        b = Gallery.picture("DCIM/b.png", 20, 10);
        // b is dated one minute before a, so newest-first order puts a at position 0 and b at
        // position 1. The titles "1/2" and "2/2" depend on this.
        b.setLastModified(a.lastModified() - 60000);
    }

    /** Opens the picture at pos of the PHOTOS tab, newest first, as a tap in the library does. */
    private ViewActivity open(int pos) {
        // Set before the library starts so that it opens on tab 1, whose grid is tapped below.
        Utils.setIntPreferences(RuntimeEnvironment.getApplication(), KeyUtils.CUR_PAGE, 1);
        LibraryActivity library = Gallery.start(LibraryActivity.class, new Intent(Intent.ACTION_MAIN));
        Gallery.item(Gallery.grid(library, 1), pos).performClick();
        Gallery.settle();
        ViewActivity viewer = Gallery.next(ViewActivity.class);
        // The viewer is drawn before it is returned. saveBeforeThePictureIsShownReportsAnError
        // shows that saving from a viewer that was never drawn gives an error instead of a file.
        Gallery.draw(viewer);
        return viewer;
    }

    private static String title(ViewActivity viewer) {
        // The text holds the name, a newline, then position/count, pixel size and the file size,
        // separated by three spaces.
        return ((TextView) viewer.findViewById(R.id.tvName)).getText().toString();
    }

    private static Intent started() {
        // Each call removes the started intent from Robolectric's queue, so consecutive calls
        // return successive activities.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsThePictureAndItsTitleAndSwipes() {
        ViewActivity viewer = open(0);
        // The file size is read from the same list the viewer shows, so the expected title for a
        // is "a.jpg\n1/2   40x30   " followed by that size.
        assertEquals("a.jpg\n1/2   40x30   " + Globals.getInstance().mCurSongs.get(0).mSize, title(viewer));
        ((ViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(1);
        Gallery.settle();
        // Only the prefix is checked, because the file size of b follows it.
        assertTrue(title(viewer), title(viewer).startsWith("b.png\n2/2   20x10"));
    }

    @Test
    public void aTapTogglesTheControls() {
        ViewActivity viewer = open(0);
        View picture = viewer.findViewById(R.id.imgPicture);
        picture.performClick();
        // The first tap hides the bottom bar and the second shows it again.
        assertEquals(View.GONE, viewer.findViewById(R.id.llBottom).getVisibility());
        picture.performClick();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.llBottom).getVisibility());
    }

    @Test
    public void addsThePictureToANewList() {
        ViewActivity viewer = open(0);
        Gallery.click(viewer, R.id.imgAddToFav);
        Gallery.newList("Trips");
        ArrayList<ItemModel> trips = Globals.getInstance().mDatabase.getPlaylist("Trips", "");
        // The first entry of the new list is the picture that was open, a.
        assertEquals(a.getPath(), trips.get(0).mDir);
    }

    @Test
    public void deleteRemovesTheFileAndReopensOnTheRest() {
        // Position 1 opens b. After the delete, the viewer finishes and restarts at POS 0 with one
        // item left.
        ViewActivity viewer = open(1);
        Gallery.click(viewer, R.id.imgDelete);
        assertFalse(b.exists());
        assertTrue(viewer.isFinishing());
        assertEquals(0, started().getIntExtra("POS", -1));
        assertEquals(1, Globals.getInstance().mCurSongs.size());
    }

    @Test
    public void editAndShareHandThePictureToOtherApps() {
        ViewActivity viewer = open(0);
        Gallery.click(viewer, R.id.imgEdit);
        // The started intent carries the real one in EXTRA_INTENT, as a chooser does, so the
        // action and data are read from that inner intent.
        Intent edit = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(Uri.fromFile(a), edit.getData());
        Gallery.click(viewer, R.id.imgShare);
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(a), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void detailsShowThePathAndPixelSize() {
        ViewActivity viewer = open(0);
        Gallery.click(viewer, R.id.imgDetails);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals(a.getPath(), ((TextView) details.findViewById(R.id.tvPath)).getText().toString());
        // The details dialog's text begins with the pixel size of a.
        assertTrue(((TextView) details.findViewById(R.id.tvDetail)).getText().toString().startsWith("Size: 40x30"));
    }

    /** The contacts app's data, as the host would hold it: one person whose photo is written. */
    public static class Contacts extends ContentProvider {
        /**
         * Holds the values of the last insert and is never cleared.
         */
        static ContentValues written;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Data._ID, ContactsContract.Data.RAW_CONTACT_ID});
            // The Data table query returns no rows, and any other URI returns one row with id 1
            // and raw contact 7. The test therefore expects the photo to arrive through insert,
            // tagged with raw contact 7.
            if (!uri.equals(ContactsContract.Data.CONTENT_URI)) cursor.addRow(new Object[]{1, 7});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            written = values;
            // Returns the given URI unchanged as the new row's URI.
            return uri;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // No rows are ever updated or deleted.
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void setsThePictureAsAContactsPhoto() {
        // Registering under ContactsContract.AUTHORITY routes the viewer's contacts queries and
        // insert to Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ViewActivity viewer = open(0);
        Gallery.click(viewer, R.id.imgSetAsContactPhoto);
        Intent pick = started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the contact pick with a Phone URI ending in "1". Querying that URI yields the
        // row whose raw contact is 7.
        shadowOf(viewer).receiveResult(pick, ViewActivity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        Gallery.settle();
        assertEquals("7", Contacts.written.getAsString(ContactsContract.Data.RAW_CONTACT_ID));
        byte[] photo = Contacts.written.getAsByteArray(ContactsContract.CommonDataKinds.Photo.PHOTO);
        // The stored photo must be bytes that decode back into a bitmap.
        assertNotNull(BitmapFactory.decodeByteArray(photo, 0, photo.length));
    }

    /** The host's wallpaper (Robolectric's own shadow of it does not load at sdk 35). */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Records the last bitmap passed to setBitmap; clear does nothing.
         */
        static Bitmap set;

        @Implementation
        protected void clear() {
        }

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            set = bitmap;
        }
    }

    @Test
    @Config(shadows = Wallpaper.class)
    public void setsThePictureAsWallpaper() {
        ViewActivity viewer = open(0);
        Gallery.click(viewer, R.id.imgSetAsWallpaper);
        // A width of 40 shows the whole picture a was set, not a scaled copy.
        assertEquals(40, Wallpaper.set.getWidth());
    }

    @Test
    public void hideRenamesTheFile() {
        ViewActivity viewer = open(0);
        Gallery.click(viewer, R.id.imgHide);
        // Hiding renames the file by appending ".hide", so the original path no longer exists.
        assertTrue(new File(a.getPath() + ".hide").exists());
        assertFalse(a.exists());
    }

    @Test
    public void slideshowAdvancesWrapsAndStopsWithTheControls() throws Exception {
        // Starting at b, the last page, the first advance must wrap to page 0 within 1 s. The next
        // advance must reach page 1 within 6 s.
        ViewActivity viewer = open(1);
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        Gallery.click(viewer, R.id.imgSlideshow);
        waitFor(pager, 0, 1000);
        assertEquals(View.GONE, viewer.findViewById(R.id.llBottom).getVisibility());
        waitFor(pager, 1, 6000);
        // Tapping the picture stops the slideshow. 5.5 s of real time with the main looper idled
        // must then leave the pager on page 1.
        viewer.findViewById(R.id.imgPicture).performClick();
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void leavingDuringASlideshowStopsIt() throws Exception {
        // A second viewer built from the first one's intent lets the test drive pause, stop and
        // destroy itself.
        ActivityController<ViewActivity> viewer = Robolectric.buildActivity(ViewActivity.class, open(0).getIntent()).setup();
        Gallery.click(viewer.get(), R.id.imgSlideshow);
        viewer.pause().stop().destroy();
        // Timer.schedule throws IllegalStateException once the timer is cancelled. The test passes
        // only if destroying the activity cancelled the private timer.
        Field timer = ViewActivity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        try {
            ((Timer) timer.get(viewer.get())).schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            fail("the slideshow's timer still runs");
        } catch (IllegalStateException cancelled) {
        }
    }

    private static void waitFor(ViewPager pager, int page, long ms) throws InterruptedException {
        // Polls every 50 ms and idles the main looper so posted page changes run. It stops at the
        // wanted page or after ms, and the final assert reports the page it actually reached.
        for (long end = System.currentTimeMillis() + ms; pager.getCurrentItem() != page && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(page, pager.getCurrentItem());
    }

    @Test
    public void savesTheCurrentViewAsANewFile() {
        ViewActivity viewer = open(0);
        Gallery.click(viewer, R.id.imgSave);
        // DCIM held a.jpg and b.png, so 3 entries means the save wrote exactly one new file beside
        // them.
        assertEquals(3, a.getParentFile().list().length);
    }

    @Test
    public void savesTheViewAfterThePhoneTurns() {
        ActivityController<ViewActivity> viewer = Robolectric.buildActivity(ViewActivity.class, open(0).getIntent()).setup();
        // Switches to landscape and pushes the change through. Drawing again before the save
        // matches what open does.
        RuntimeEnvironment.setQualifiers("+land");
        viewer.configurationChange();
        Gallery.draw(viewer.get());
        Gallery.click(viewer.get(), R.id.imgSave);
        assertEquals(3, a.getParentFile().list().length);
    }

    @Test
    public void savesTheViewAfterTheScreenIsRebuilt() {
        ActivityController<ViewActivity> viewer = Robolectric.buildActivity(ViewActivity.class, open(0).getIntent()).setup();
        viewer.recreate();
        Gallery.draw(viewer.get());
        Gallery.click(viewer.get(), R.id.imgSave);
        assertEquals(3, a.getParentFile().list().length);
    }

    @Test
    public void saveBeforeThePictureIsShownReportsAnError() {
        // The activity is only created, never started or drawn. The save must report the error
        // toast and write nothing, leaving 2 entries.
        ViewActivity viewer = Robolectric.buildActivity(ViewActivity.class, open(0).getIntent()).create().get();
        Gallery.click(viewer, R.id.imgSave);
        assertEquals("Error, picture size too large!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, a.getParentFile().list().length);
    }

    @Test
    public void rotationRewritesTheFileTurned() {
        ViewActivity viewer = open(0);
        Gallery.click(viewer, R.id.imgRotateLeft);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(a.getPath(), size);
        // A 40x30 picture turned left is rewritten as 30x40.
        assertEquals(30, size.outWidth);
        assertEquals(40, size.outHeight);
    }

    @Test
    public void scaleButtonCyclesTheScaleType() {
        ViewActivity viewer = open(0);
        // From ScaleType 3 a click wraps to 0. Each click restarts the viewer, so Gallery.next
        // fetches the new one before the second click and again before reading its label.
        Utils.setIntPreferences(viewer, "ScaleType", 3);
        Gallery.click(viewer, R.id.imgScale);
        assertEquals(0, Utils.getIntPreferences(viewer, "ScaleType"));
        viewer = Gallery.next(ViewActivity.class);
        Gallery.click(viewer, R.id.imgScale);
        viewer = Gallery.next(ViewActivity.class);
        assertEquals("Scale: Center Crop", ((TextView) viewer.findViewById(R.id.tvScale)).getText().toString());
    }

    @Test
    public void opensAPictureThatAnotherAppHandsIt() {
        // A file URI from another app opens a list of just that picture, hence "1/1".
        ViewActivity viewer = Gallery.start(ViewActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(b)));
        assertTrue(title(viewer), title(viewer).startsWith("b.png\n1/1   20x10"));
    }

    @Test
    public void aMissingFileOrListClosesTheViewer() {
        // A finish in onCreate goes straight to onDestroy on the device.
        ActivityController<ViewActivity> viewer = Robolectric.buildActivity(ViewActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(a.getParent(), "Gone/a.jpg")))).create();
        assertTrue(viewer.get().isFinishing());
        viewer.destroy();
        // Clearing the shared list makes the second case a POS extra with no list to show.
        Globals.getInstance().mCurSongs = null;
        viewer = Robolectric.buildActivity(ViewActivity.class, new Intent().putExtra("POS", 0)).create();
        assertTrue(viewer.get().isFinishing());
        viewer.destroy();
    }

    @Test
    public void aVideoShowsItsPlayButtonWhichPlaysIt() throws Exception {
        // clip is dated a minute before b, so newest-first order puts it third, at pager index 2.
        File clip = Gallery.file("Movies/clip.mp4");
        clip.setLastModified(b.lastModified() - 60000);
        ViewActivity viewer = open(0);
        ((ViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(2);
        Gallery.settle();
        // The third fragment in the fragment manager is the page of the video clip.
        View play = viewer.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.imgVideoPlayer);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        VideoActivity video = Gallery.next(VideoActivity.class);
        VideoView player = (VideoView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(clip.getPath(), shadowOf(player).getVideoPath());
        // START shows the player was told to play, not only given the path.
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
    }
}
