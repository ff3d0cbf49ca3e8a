/*
 * Wraps file paths as file URIs in intents for other apps: share and shareMulti put them in
 * EXTRA_STREAM of a send intent inside a chooser, openEditPhoto asks an editor for read and write
 * access, openCamera asks for an image capture, and backData returns a path as this screen's
 * result. Every start except backData goes through start.
 */
package com.pelvevex.libs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Hands files to other apps. Every start may come from an application context, so each intent
 * opens a new task.
 */
public class IntentUtils {

    public static void share(Context context, String path, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        start(context, Intent.createChooser(intent, "Share"));
    }

    public static void shareMulti(Context context, ArrayList<String> paths, String type) {
        ArrayList<Parcelable> uris = new ArrayList<>();
        // One URI per path, in list order; an empty list still sends the intent with an empty
        // stream list.
        for (String path : paths) uris.add(Uri.fromFile(new File(path)));
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(type);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        start(context, Intent.createChooser(intent, "Share"));
    }

    public static void openCamera(Context context) {
        start(context, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    public static void openEditPhoto(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(context, Intent.createChooser(intent, "Edit"));
    }

    /**
     * Returns the file to the app that asked for it and closes the asking screen.
     */
    public static void backData(Activity activity, String path) {
        // The result carries only the data URI, with no MIME type and no grant flags.
        activity.setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        activity.finish();
    }

    /**
     * The flag lands on the chooser intent, since that is the one started.
     */
    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
