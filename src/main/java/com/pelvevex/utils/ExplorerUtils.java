package com.pelvevex.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelvevex.memedefense.R;
import com.pelvevex.model.ItemModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Finds pictures and videos on the device, stores them in the music table and reads them back.
 */
public class ExplorerUtils {

    /**
     * 1 for a picture (a hidden file counts as one), 2 for a video, 0 for anything else.
     */
    public static int getMediaType(String path) {
        String upper = path.toUpperCase(Locale.ROOT);
        for (String type : KeyUtils.IMAGE_TYPE) if (upper.endsWith(type)) return 1;
        for (String type : KeyUtils.VIDEO_TYPE) if (upper.endsWith(type)) return 2;
        return 0;
    }

    public static void insertAudioDetails(File file) {
        ItemModel fItem = new ItemModel();
        fItem.mDir = file.getPath();
        fItem.mName = file.getName();
        fItem.mDisplayName = file.getName();
        fItem.mArtist = "";
        if (getMediaType(fItem.mDir) == 1) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fItem.mDir, options);
            if (options.outWidth > 0) fItem.mArtist = options.outWidth + "x" + options.outHeight;
        }
        fItem.mTime = String.valueOf(file.lastModified());
        fItem.mModified = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(file.lastModified()));
        Globals.getInstance().mDatabase.insertMusic(fItem);
    }

    /**
     * Reads one music row, whose columns follow Database.createTable. Returns null when the row's
     * hidden state differs from isHide.
     */
    public static ItemModel getItemsFromCursor(Cursor cursor, boolean isHide) {
        String path = cursor.getString(0);
        if (path.toUpperCase(Locale.ROOT).endsWith(".HIDE") != isHide) return null;
        ItemModel fItem = new ItemModel();
        fItem.mDir = path;
        fItem.mName = cursor.getString(1);
        fItem.mDisplayName = cursor.getString(2);
        fItem.mArtist = cursor.getString(3);
        fItem.mTime = String.valueOf(cursor.getLong(5));
        fItem.mModified = cursor.getString(6);
        fItem.mDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(cursor.getLong(5)));
        fItem.mSize = getSize(new File(path).length());
        fItem.mMusicImageState = getMediaType(path);
        fItem.mMusicType = 0;
        fItem.mImageId = R.drawable.ic_file;
        return fItem;
    }

    private static String getSize(long size) {
        if (size < 1024) return size + " B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.1f KB", size / 1024f);
        return String.format(Locale.US, "%.1f MB", size / (1024f * 1024f));
    }

    /**
     * Stores every picture and video that MediaStore lists, then returns the matching ones.
     */
    public static ArrayList<ItemModel> getMusic(Context context, String search) {
        for (Uri uri : new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor == null) continue;
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) insertAudioDetails(new File(path));
            }
            cursor.close();
        }
        return Globals.getInstance().mDatabase.getMusics(search, false);
    }

    /**
     * The background pass: stores every picture and video under the storage root, hidden ones
     * included, then returns the matching ones.
     */
    public static ArrayList<ItemModel> getMusic2(String search) {
        walk(new File(KeyUtils.SDCARD_PATH));
        return Globals.getInstance().mDatabase.getMusics(search, false);
    }

    private static void walk(File folder) {
        File[] files = folder.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) walk(file);
            else if (getMediaType(file.getPath()) != 0) insertAudioDetails(file);
        }
    }
}
