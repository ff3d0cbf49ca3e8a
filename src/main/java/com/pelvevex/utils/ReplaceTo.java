/*
 * Starts the library, image view or video activity from any Context. FLAG_ACTIVITY_NEW_TASK lets a
 * non-activity context start them, and CLEAR_TOP reuses an existing instance by closing whatever
 * sits above it.
 */
package com.pelvevex.utils;

import android.content.Context;
import android.content.Intent;

import com.pelvevex.main.LibraryActivity;
import com.pelvevex.main.VideoActivity;
import com.pelvevex.main.ViewActivity;

public class ReplaceTo {

    public static void libraryPage(Context curActivity) {
        Intent fIntent = new Intent().setClass(curActivity, LibraryActivity.class);
        fIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        curActivity.startActivity(fIntent);
    }

    public static void viewPage(Context curActivity, int pos) {
        Intent fIntent = new Intent().setClass(curActivity, ViewActivity.class);
        fIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The target activity reads the selected position under the extra key "POS".
        fIntent.putExtra("POS", pos);
        curActivity.startActivity(fIntent);
    }

    public static void videoPage(Context curActivity, String path) {
        Intent fIntent = new Intent().setClass(curActivity, VideoActivity.class);
        fIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The file path is passed under the extra key "PATH".
        fIntent.putExtra("PATH", path);
        curActivity.startActivity(fIntent);
    }
}
