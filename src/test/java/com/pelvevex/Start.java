/*
 * Runs the app once under Robolectric with native graphics, in a fixed order. First the gallery is
 * reset and the chosen media is copied in. Then LibraryActivity is launched, the items Globals
 * holds for each tab index are read, and the drawn activity is saved.
 */
package com.pelvevex;

import android.content.Intent;
import android.graphics.Bitmap;

import com.pelvevex.adapter.SampleFragmentPagerAdapter;
import com.pelvevex.main.LibraryActivity;
import com.pelvevex.model.ItemModel;
import com.pelvevex.utils.ExplorerUtils;
import com.pelvevex.utils.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The start (README): copies the pictures and videos of the folder named by -Dgallery.folder onto
 * the device's storage, opens the library as the launcher does, prints each tab and writes a
 * picture of the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Gallery.reset();
        String folder = System.getProperty("gallery.folder", "");
        // An empty property means no folder. For a path that is missing or is not a directory,
        // listFiles returns null, and the loop below turns that into an empty array.
        File[] files = folder.isEmpty() ? new File[0] : new File(folder).listFiles();
        for (File file : files == null ? new File[0] : files) {
            // Files whose media type is 0 are skipped. REPLACE_EXISTING lets a name already in
            // DCIM be overwritten instead of throwing FileAlreadyExistsException.
            if (file.isFile() && ExplorerUtils.getMediaType(file.getName()) != 0)
                Files.copy(file.toPath(), Gallery.file("DCIM/" + file.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        LibraryActivity activity = Gallery.start(LibraryActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Tab titles and Globals.getItems share the same page index, so each title is followed by
        // that page's display names.
        for (int page = 0; page < SampleFragmentPagerAdapter.tabTitles.length; page++) {
            System.out.println(SampleFragmentPagerAdapter.tabTitles[page]);
            for (ItemModel item : Globals.getInstance().getItems(page)) System.out.println("    " + item.mDisplayName);
        }
        Bitmap bitmap = Gallery.draw(activity);
        File png = new File("target/screen.png").getAbsoluteFile();
        // PNG is lossless, so the quality of 100 has no effect. The target directory must already
        // exist, or the FileOutputStream constructor throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
    }
}
