package com.pelvevex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import com.pelvevex.adapter.PageFragment;
import com.pelvevex.memedefense.R;

import com.pelvevex.adapter.SampleFragmentPagerAdapter;
import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.utils.Globals;
import com.pelvevex.utils.KeyUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and the start: a fresh device storage, the app's process-wide state
 * as a new process has it, files on the storage, and screens started and left to settle.
 */
public class Gallery {

    public static void reset() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        KeyUtils.SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();
        new File(KeyUtils.SDCARD_PATH).mkdirs();
        if (Globals.sImageLoader != null) Globals.sImageLoader.destroy();
        Globals.sImageLoader = null;
        Globals.getInstance().mDatabase = null;
        Globals.getInstance().mData = null;
        Globals.sIsPickup = Globals.sIsReset = Globals.mIsChangePage = false;
        Globals.sVD = null;
        InterfaceUtils.mListener = null;
        SampleFragmentPagerAdapter.tabTitles = KeyUtils.tabTitles.clone();
    }

    public static File file(String path) throws IOException {
        File file = new File(KeyUtils.SDCARD_PATH, path);
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        return file;
    }

    public static File picture(String path, int width, int height) throws IOException {
        File file = file(path);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The grid of a library tab, as the user sees it. */
    public static GridView grid(Activity library, int page) {
        for (Fragment fragment : ((FragmentActivity) library).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PageFragment && ((PageFragment) fragment).mPage == page)
                return fragment.getView().findViewById(R.id.gridView);
        }
        throw new AssertionError("no page " + page);
    }

    /** The card at pos in a grid; the grid is laid out first. */
    public static View item(GridView grid, int pos) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 2000);
        return grid.getChildAt(pos);
    }

    /** The screen that the last start asked for, started and settled. */
    public static <T extends Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(screen.getName())) throw new AssertionError(intent.toString());
        return start(screen, intent);
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Draws the screen as the display would, twice so that what the first frame loads shows; returns the picture. */
    public static Bitmap draw(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = null;
        for (int frame = 0; frame < 2; frame++) {
            picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            settle();
        }
        return picture;
    }

    /** Shows a tab of the library, as a tap on its title does. */
    public static void tab(Activity library, int page) {
        ((ViewPager) library.findViewById(R.id.viewpager)).setCurrentItem(page);
        settle();
    }

    /** Types into the latest edit dialog and presses OK. */
    public static void answer(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etContent)).setText(text);
        dialog.findViewById(R.id.rlOK).performClick();
        settle();
    }

    /** In the list dialog, names a new list ("More Favorite", the last entry). */
    public static void newList(String name) {
        GridView lists = ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
        item(lists, lists.getCount() - 1).performClick();
        answer(name);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Runs what the main thread has queued, and the search field's one-second pause. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
