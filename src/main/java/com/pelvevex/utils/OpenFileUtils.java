/*
 * Opens a file in another app through the system chooser, with the MIME type taken from the path's
 * extension.
 */
package com.pelvevex.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public class OpenFileUtils {

    /**
     * Offers the apps that view files of this extension's type.
     */
    public static void openWith(Activity activity, String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString()).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
        activity.startActivity(Intent.createChooser(intent, "Open with"));
    }
}
