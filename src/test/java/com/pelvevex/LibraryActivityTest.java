/*
 * Robolectric tests that drive the library screen as a user would: setUp clears the app's shared
 * state and writes two real pictures, then each test starts the library on a stored tab, clicks
 * views, answers dialogs and lets the main looper settle. Results are checked through the tab
 * lists held in Globals, the static tab titles, files on disk and the intents the app started. The
 * tests use tabs 0 favorites, 1 photos, 2 folders, 3 days, 4 recent and 5 hidden.
 */
package com.pelvevex;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvevex.adapter.SampleFragmentPagerAdapter;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryActivityTest {
    /**
     * a sits in DCIM/Trip at 40x30 and b in DCIM at 20x10, giving two folders and a known order.
     */
    private File a, b;

    @Before
    public void setUp() throws Exception {
        Gallery.reset();
        a = Gallery.picture("DCIM/Trip/a.jpg", 40, 30);
        b = Gallery.picture("DCIM/b.png", 20, 10);
        // With b a minute older, a is the newest and lists first on the photos tab.
        b.setLastModified(a.lastModified() - 60000);
    }

    /** The library opened from the launcher on a tab, as the stored tab restores it. */
    private LibraryActivity library(int page) {
        // The library restores its tab from CUR_PAGE, so writing it before the start picks the
        // opening tab.
        Utils.setIntPreferences(RuntimeEnvironment.getApplication(), KeyUtils.CUR_PAGE, page);
        return Gallery.start(LibraryActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    private static ArrayList<String> names(int page) {
        ArrayList<String> names = new ArrayList<>();
        // Reads the tab's list in Globals rather than the grid, so a tab that is not on screen can
        // be checked too.
        for (ItemModel item : Globals.getInstance().getItems(page)) names.add(item.mDisplayName);
        return names;
    }

    private static Dialog options(LibraryActivity library, int page, int pos) {
        // A long press on a card opens its options dialog, which is then the latest dialog.
        Gallery.item(Gallery.grid(library, page), pos).performLongClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void choose(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Gallery.settle();
    }

    private static Intent shared() {
        // A chooser carries the real intent in EXTRA_INTENT, so this unwraps the last chooser the
        // app started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void startListsThePicturesAndVideosOnStorage() throws Exception {
        Gallery.file("Movies/c.mp4");
        LibraryActivity library = library(0);
        // The empty c.mp4 counts as well: the photos tab holds pictures and videos, so a, b and c
        // give 3.
        assertEquals("PHOTOS (3)", SampleFragmentPagerAdapter.tabTitles[1]);
        Gallery.tab(library, 1);
        assertEquals(3, Gallery.grid(library, 1).getCount());
    }

    @Test
    public void aFileUriMakesThatFileTheCurrentOne() {
        Gallery.start(LibraryActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(b)));
        // A view intent with a file URI makes that path the current item.
        assertEquals(b.getPath(), Globals.getInstance().mCurrentItem.mDir);
    }

    @Test
    public void scanGroupsByFolderAndDayAndKeepsHiddenFilesApart() throws Exception {
        // The empty .hide file shows only on the hidden tab, never on photos.
        Gallery.file("DCIM/secret.jpg.hide");
        library(1);
        assertEquals("[a.jpg, b.png]", names(1).toString());
        assertEquals("[DCIM, Trip]", names(2).toString());
        // The two pictures form a single entry on the day tab.
        assertEquals(1, names(3).size());
        assertEquals("[secret.jpg.hide]", names(5).toString());
    }

    @Test
    public void searchReloadsTheShownTabAfterAPause() {
        LibraryActivity library = library(1);
        ((EditText) library.findViewById(R.id.tvName)).setText("png");
        // Right after typing, the list is unchanged; the filter runs only after the one-second
        // pause that settle covers.
        assertEquals(2, names(1).size());
        Gallery.settle();
        assertEquals("[b.png]", names(1).toString());
    }

    @Test
    public void aChosenTabIsStoredAndASwipeClearsTheSearch() {
        LibraryActivity library = library(1);
        ((EditText) library.findViewById(R.id.tvName)).setText("png");
        // Moving to tab 3 empties the search field, and a later start with a bare intent opens on
        // tab 3, so the choice was stored.
        Gallery.tab(library, 3);
        assertEquals("", ((EditText) library.findViewById(R.id.tvName)).getText().toString());
        assertEquals(3, ((ViewPager) Gallery.start(LibraryActivity.class, new Intent()).findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void menuButtonSwitchesToTheListLayout() {
        LibraryActivity library = library(1);
        // The menu button stores SAVE_LIST as 1 and finishes; the restarted library shows the
        // photos grid in 5 columns.
        Gallery.click(library, R.id.imgMenu);
        assertTrue(library.isFinishing());
        assertEquals(1, Utils.getIntPreferences(library, KeyUtils.SAVE_LIST));
        assertEquals(5, Gallery.grid(Gallery.next(LibraryActivity.class), 1).getNumColumns());
    }

    @Test
    public void refreshFindsNewFiles() throws Exception {
        LibraryActivity library = library(1);
        // The picture appears after the start, so only the refresh button's rescan can bring the
        // count from 2 to 3.
        Gallery.picture("DCIM/new.jpg", 10, 10);
        Gallery.click(library, R.id.imgRefresh);
        assertEquals("PHOTOS (3)", SampleFragmentPagerAdapter.tabTitles[1]);
    }

    @Test
    public void aFolderOpensOnItsFilesAndBackLeavesIt() {
        LibraryActivity library = library(2);
        // Position 1 on the folders tab is Trip; opening it lists its one file and puts the folder
        // name and count in the tab title.
        Gallery.item(Gallery.grid(library, 2), 1).performClick();
        Gallery.settle();
        assertEquals("[a.jpg]", names(2).toString());
        assertEquals("FOLDERS_Trip (1)", SampleFragmentPagerAdapter.tabTitles[2]);
        // The back button is found from the grid's root view and leaves the opened folder.
        Gallery.grid(library, 2).getRootView().findViewById(R.id.imgBack).performClick();
        Gallery.settle();
        assertEquals("[DCIM, Trip]", names(2).toString());
    }

    @Test
    public void openingAPictureShowsItAndRecentKeepsFifteen() throws Exception {
        // Fifteen more pictures, each older than b by 1000 * (i + 1) ms, put 17 cards on the
        // photos tab, positions 0 to 16, with a at 0.
        for (int i = 0; i < 15; i++) Gallery.picture("More/" + i + ".jpg", 5, 5).setLastModified(b.lastModified() - 1000 * i - 1000);
        LibraryActivity library = library(1);
        // Opening from the oldest card down to a makes a the last one opened; recent keeps 15 of
        // the 17, newest first.
        for (int pos = 16; pos >= 0; pos--) {
            Gallery.item(Gallery.grid(library, 1), pos).performClick();
            Gallery.settle();
        }
        assertEquals(15, names(4).size());
        assertEquals("a.jpg", names(4).get(0));
        // The last viewer start carries POS 0, a's position.
        assertEquals(0, Gallery.next(ViewActivity.class).getIntent().getIntExtra("POS", -1));
    }

    @Test
    public void openingAVideoPlaysIt() throws Exception {
        File clip = Gallery.file("Movies/c.mp4");
        // A minute newer than a puts the clip at position 0.
        clip.setLastModified(a.lastModified() + 60000);
        LibraryActivity library = library(1);
        Gallery.item(Gallery.grid(library, 1), 0).performClick();
        Gallery.settle();
        assertEquals(clip.getPath(), Gallery.next(VideoActivity.class).getIntent().getStringExtra("PATH"));
    }

    @Test
    public void selectAllThenFavoriteListsEveryPicture() {
        LibraryActivity library = library(1);
        Gallery.click(library, R.id.imgSelect);
        assertEquals(View.VISIBLE, library.findViewById(R.id.llSelect).getVisibility());
        Gallery.click(library, R.id.imgSelectAll);
        Gallery.click(library, R.id.imgAddToFavorite);
        assertEquals(View.GONE, library.findViewById(R.id.llSelect).getVisibility());
        assertEquals(2, Globals.getInstance().mDatabase.getPlaylist("Favorite", "").size());
        // The favorites tab lists playlists, so its title counts one list though Favorite holds
        // two pictures.
        assertEquals("FAVORITES (1)", SampleFragmentPagerAdapter.tabTitles[0]);
    }

    @Test
    public void selectAllChecksEveryItemInANewSelection() {
        LibraryActivity library = library(1);
        Gallery.click(library, R.id.imgSelect);
        Gallery.click(library, R.id.imgSelectAll);
        // Two more presses close and reopen selection mode; select all in the new selection must
        // leave every item checked.
        Gallery.click(library, R.id.imgSelect);
        Gallery.click(library, R.id.imgSelect);
        Gallery.click(library, R.id.imgSelectAll);
        for (ItemModel item : Globals.getInstance().getItems(1)) assertTrue(item.mIsCheck);
    }

    @Test
    public void selectedPicturesGoToANewListThenAnExistingOne() {
        LibraryActivity library = library(1);
        Gallery.click(library, R.id.imgSelect);
        Gallery.item(Gallery.grid(library, 1), 0).performClick();
        Gallery.click(library, R.id.imgAddToPlaylist);
        // newList picks the last entry, names it Trips and adds a; later entry 0 of the dialog is
        // Trips, so b joins it.
        Gallery.newList("Trips");
        Gallery.click(library, R.id.imgSelect);
        Gallery.item(Gallery.grid(library, 1), 1).performClick();
        Gallery.click(library, R.id.imgAddToPlaylist);
        Gallery.item((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView), 0).performClick();
        Gallery.settle();
        assertEquals(2, Globals.getInstance().mDatabase.getPlaylist("Trips", "").size());
    }

    @Test
    public void deleteRemovesSelectedFilesButOnFavoritesOnlyTheEntries() {
        LibraryActivity library = library(1);
        Gallery.click(library, R.id.imgSelect);
        Gallery.click(library, R.id.imgSelectAll);
        Gallery.click(library, R.id.imgAddToFavorite);
        Gallery.tab(library, 0);
        // Clicking the Favorite list on tab 0 opens it; a delete there removes only the entry, and
        // a stays on disk.
        Gallery.item(Gallery.grid(library, 0), 0).performClick();
        Gallery.settle();
        Gallery.click(library, R.id.imgSelect);
        Gallery.item(Gallery.grid(library, 0), 0).performClick();
        Gallery.click(library, R.id.imgDelete);
        assertTrue(a.exists());
        assertEquals("[b.png]", names(0).toString());
        Gallery.tab(library, 1);
        Gallery.click(library, R.id.imgSelect);
        Gallery.item(Gallery.grid(library, 1), 1).performClick();
        // On the photos tab a delete removes the file itself.
        Gallery.click(library, R.id.imgDelete);
        assertFalse(b.exists());
        assertEquals("[a.jpg]", names(1).toString());
    }

    @Test
    public void aDeleteStillRunningDeletesOnlyItsOwnFiles() {
        LibraryActivity library = library(1);
        Gallery.click(library, R.id.imgSelect);
        Gallery.item(Gallery.grid(library, 1), 0).performClick();
        ArrayList<Runnable> running = new ArrayList<>();
        // Queuing the background work instead of running it keeps the first delete pending while b
        // is selected and shared; running the queue later must delete only a, the file selected
        // when delete was pressed.
        ShadowPausedAsyncTask.overrideExecutor(running::add);
        Gallery.click(library, R.id.imgDelete);
        Gallery.click(library, R.id.imgSelect);
        Gallery.item(Gallery.grid(library, 1), 1).performClick();
        Gallery.click(library, R.id.imgShare);
        // Inline execution is set back first, so any work the queued tasks post runs at once.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        for (Runnable task : running) task.run();
        assertFalse(a.exists());
        assertTrue(b.exists());
    }

    @Test
    public void shareSendsEverySelectedFileInOneIntent() {
        LibraryActivity library = library(1);
        Gallery.click(library, R.id.imgSelect);
        Gallery.click(library, R.id.imgSelectAll);
        Gallery.click(library, R.id.imgShare);
        Intent share = shared();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // Both selected files travel in one ACTION_SEND_MULTIPLE with two stream URIs.
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void hideAndUnhideToggleTheHideSuffix() {
        LibraryActivity library = library(1);
        Gallery.click(library, R.id.imgSelect);
        Gallery.item(Gallery.grid(library, 1), 0).performClick();
        Gallery.click(library, R.id.imgHide);
        // Hiding appends .hide to the path, and the file leaves the photos tab.
        File hidden = new File(a.getPath() + ".hide");
        assertTrue(hidden.exists());
        assertEquals("[b.png]", names(1).toString());
        // HIDE set to true stands for an unlocked hidden tab, so no password dialog interrupts.
        Utils.setBooleanPreferences(library, KeyUtils.HIDE, true);
        Gallery.tab(library, 5);
        Gallery.click(library, R.id.imgSelect);
        Gallery.item(Gallery.grid(library, 5), 0).performClick();
        // Hiding on the hidden tab reverses it: the suffix goes and the original path comes back.
        Gallery.click(library, R.id.imgHide);
        assertTrue(a.exists());
        assertFalse(hidden.exists());
    }

    @Test
    public void hiddenPicturesAreCountedOnTheHideTab() {
        LibraryActivity library = library(1);
        Gallery.click(library, R.id.imgSelect);
        Gallery.click(library, R.id.imgSelectAll);
        Gallery.click(library, R.id.imgHide);
        // Both pictures were hidden, so the hidden tab's title counts 2.
        assertEquals("HIDE (2)", SampleFragmentPagerAdapter.tabTitles[5]);
    }

    @Test
    public void longPressOpensWithSharesAndShowsProperties() {
        LibraryActivity library = library(1);
        // Open with builds a view intent whose type, image/jpeg, comes from a.jpg's extension.
        choose(options(library, 1, 0), R.id.tvOpenWith);
        Intent open = shared();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("image/jpeg", open.getType());
        choose(options(library, 1, 0), R.id.tvShare);
        assertEquals(Uri.fromFile(a), shared().getParcelableExtra(Intent.EXTRA_STREAM));
        choose(options(library, 1, 0), R.id.tvProperties);
        assertEquals(a.getPath(), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvPath)).getText().toString());
    }

    @Test
    public void longPressRenamesAFileAFolderOnDiskAndAList() {
        LibraryActivity library = library(1);
        choose(options(library, 1, 0), R.id.tvRename);
        // The renamed a lists as Beach ahead of b.png.
        Gallery.answer("Beach");
        assertEquals("[Beach, b.png]", names(1).toString());
        // Adding b to Favorite creates the list that is renamed on tab 0 below.
        choose(options(library, 1, 1), R.id.tvAddToFavorite);
        Gallery.tab(library, 2);
        // Position 1 on the folders tab is Trip, and renaming it moves the folder on disk, so
        // a.jpg ends up under Holiday.
        choose(options(library, 2, 1), R.id.tvRename);
        Gallery.answer("Holiday");
        assertTrue(new File(a.getParentFile().getParentFile(), "Holiday/a.jpg").exists());
        Gallery.tab(library, 0);
        // On the favorites tab a rename names the list itself, leaving [Best].
        choose(options(library, 0, 0), R.id.tvRename);
        Gallery.answer("Best");
        assertEquals("[Best]", names(0).toString());
    }

    @Test
    public void longPressDeletesFavoritesListsAndHides() {
        LibraryActivity library = library(1);
        choose(options(library, 1, 1), R.id.tvAddToFavorite);
        // Each option acts on the pressed card: b at position 1 goes to Favorite, a at 0 to the
        // new list Trips.
        assertEquals("b.png", Globals.getInstance().mDatabase.getPlaylist("Favorite", "").get(0).mDisplayName);
        choose(options(library, 1, 0), R.id.tvAddToPlaylist);
        Gallery.newList("Trips");
        assertEquals("a.jpg", Globals.getInstance().mDatabase.getPlaylist("Trips", "").get(0).mDisplayName);
        choose(options(library, 1, 0), R.id.tvHide);
        assertTrue(new File(a.getPath() + ".hide").exists());
        // With a hidden, it leaves the photos tab, so position 0 is now b, and the delete removes
        // b.
        choose(options(library, 1, 0), R.id.tvDelete);
        assertFalse(b.exists());
    }

    @Test
    public void addingToAListAfterARenameAddsOnlyThePressedPicture() {
        LibraryActivity library = library(1);
        choose(options(library, 1, 0), R.id.tvRename);
        Gallery.answer("Beach");
        // After the rename, position 1 is still b, and the new list must hold b's path alone.
        choose(options(library, 1, 1), R.id.tvAddToPlaylist);
        Gallery.newList("Trips");
        ArrayList<ItemModel> trips = Globals.getInstance().mDatabase.getPlaylist("Trips", "");
        assertEquals(1, trips.size());
        assertEquals(b.getPath(), trips.get(0).mDir);
    }

    @Test
    public void hiddenTabNeedsItsPassword() throws Exception {
        // The .hide file gives the hidden tab one card; with no password stored, clicking it opens
        // the dialog that creates one.
        Gallery.file("DCIM/secret.jpg.hide");
        LibraryActivity library = library(5);
        Gallery.item(Gallery.grid(library, 5), 0).performClick();
        Gallery.settle();
        Dialog create = ShadowDialog.getLatestDialog();
        // OK with empty fields only shows a toast and keeps the dialog open.
        choose(create, R.id.rlOK);
        assertEquals("Please enter new password!", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.etNewPassWord)).setText("1234");
        ((EditText) create.findViewById(R.id.etConfirmNewPassWord)).setText("1234");
        // Matching entries store the password and set HIDE, which unlocks the tab.
        choose(create, R.id.rlOK);
        assertTrue(Utils.getBooleanPreferences(library, KeyUtils.HIDE));
        // Back from the hidden tab locks it again by clearing HIDE.
        Gallery.grid(library, 5).getRootView().findViewById(R.id.imgBack).performClick();
        assertFalse(Utils.getBooleanPreferences(library, KeyUtils.HIDE));

        // With a password stored, the next click asks for it instead of creating one.
        Gallery.item(Gallery.grid(library, 5), 0).performClick();
        Gallery.settle();
        Dialog enter = ShadowDialog.getLatestDialog();
        choose(enter, R.id.rlOK);
        assertEquals("Please enter password!", ShadowToast.getTextOfLatestToast());
        // answer types into the enter dialog's etContent; the wrong password shows a toast and
        // keeps HIDE false.
        Gallery.answer("9999");
        assertEquals("wrong password please enter the password again", ShadowToast.getTextOfLatestToast());
        assertFalse(Utils.getBooleanPreferences(library, KeyUtils.HIDE));
        // tvClick opens the change dialog, which needs the old password and the new one twice.
        choose(enter, R.id.tvClick);
        Dialog change = ShadowDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.etPassWord)).setText("1234");
        ((EditText) change.findViewById(R.id.etNewPassWord)).setText("5678");
        ((EditText) change.findViewById(R.id.etConfirmNewPassWord)).setText("5678");
        // With the right old password the new one is stored and the tab unlocks.
        choose(change, R.id.rlOK);
        assertEquals("5678", Utils.getStringPreferences(library, KeyUtils.PASSWORD));
        assertTrue(Utils.getBooleanPreferences(library, KeyUtils.HIDE));
    }

    @Test
    public void cameraButtonAsksTheCameraApp() {
        LibraryActivity library = library(1);
        library.findViewById(R.id.imgCamera).performClick();
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    }

    @Test
    public void backClearsTheSelectionFirstThenLeavesOnASecondPress() {
        LibraryActivity library = library(1);
        Gallery.click(library, R.id.imgSelect);
        library.onBackPressed();
        assertEquals(View.GONE, library.findViewById(R.id.llSelect).getVisibility());
        library.onBackPressed();
        assertFalse(library.isFinishing());
        assertEquals(library.getString(R.string.please_click_back), ShadowToast.getTextOfLatestToast());
        library.onBackPressed();
        assertTrue(library.isFinishing());
    }

    @Test
    public void ratingIsAskedOnResumeUntilAnswered() {
        // The test keeps the controller so it can pause and resume the same screen later.
        ActivityController<LibraryActivity> controller = Robolectric.buildActivity(LibraryActivity.class, new Intent()).setup();
        Gallery.settle();
        // Rate opens the store page for this package and sets RATED.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        Gallery.settle();
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.pelvevex.memedefense"), store.getData());
        ShadowAlertDialog.reset();
        // reset cleared the earlier dialog, so null here means the resume showed no new one.
        controller.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theInterstitialShowsAfterTheViewer() {
        Utils.setIntPreferences(RuntimeEnvironment.getApplication(), KeyUtils.CUR_PAGE, 1);
        ActivityController<LibraryActivity> controller = Robolectric.buildActivity(LibraryActivity.class, new Intent()).setup();
        Gallery.settle();
        Gallery.item(Gallery.grid(controller.get(), 1), 0).performClick();
        Gallery.settle();
        // The library is paused while the viewer starts, which sets mIsChangePage; the resume that
        // follows clears it.
        controller.pause();
        Gallery.next(ViewActivity.class);
        assertTrue(Globals.mIsChangePage);
        controller.resume();
        assertFalse(Globals.mIsChangePage);
    }

    @Test
    public void anotherAppPicksAPicture() {
        // A GET_CONTENT start puts the library in pick mode: a click returns the picture's file
        // URI as RESULT_OK and finishes.
        LibraryActivity picker = Gallery.start(LibraryActivity.class, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
        Gallery.tab(picker, 1);
        Gallery.item(Gallery.grid(picker, 1), 0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(LibraryActivity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Uri.fromFile(a), shadowOf(picker).getResultIntent().getData());

        // A normal start afterwards must open the viewer on a click, so pick mode does not carry
        // over.
        LibraryActivity library = library(1);
        Gallery.item(Gallery.grid(library, 1), 0).performClick();
        Gallery.settle();
        assertFalse(library.isFinishing());
        Gallery.next(ViewActivity.class);
    }
}
