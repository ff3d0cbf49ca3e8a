package com.pelvevex.libs.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static boolean renameFile(File from, File to) {
        return from.renameTo(to);
    }

    /**
     * Deletes a file, or a folder with everything it holds.
     */
    public static void deleteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFiles(child);
        }
        file.delete();
    }

    /**
     * Writes the bitmap in the format of the file's extension. With asNew it goes beside the
     * original under a new name ("a.jpg" gives "a_<time>.jpg"), otherwise it replaces the file.
     */
    public static void savebitmap(Bitmap bitmap, String path, boolean asNew) {
        if (asNew) {
            int dot = path.lastIndexOf('.');
            if (dot < path.lastIndexOf('/')) dot = path.length();
            path = path.substring(0, dot) + "_" + System.currentTimeMillis() + path.substring(dot);
        }
        String upper = path.toUpperCase();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if (upper.contains(".PNG")) format = Bitmap.CompressFormat.PNG;
        else if (upper.contains(".WEBP")) format = Bitmap.CompressFormat.WEBP;
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
