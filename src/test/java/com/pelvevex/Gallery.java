package com.pelvevex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.pelvevex.adapter.SampleFragmentPagerAdapter;
import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.utils.Globals;
import com.pelvevex.utils.KeyUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.InlineExecutorService;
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

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs what the main thread has queued, and the search field's one-second pause. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
