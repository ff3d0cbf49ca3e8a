/*
 * Reads and writes typed values in the app's private preference file and adds small helpers: an
 * integer check, an exposure-time formatter and a rating prompt. The prompt keeps its answer under
 * the RATED key in that same file, so later calls skip the dialog.
 */
package com.pelvevex.libs.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Preferences live in one file; unset values read as "", 0 and false.
 */
public class Utils {
    /**
     * Every getter and setter opens the file by this name, so all keys share one namespace.
     */
    private static final String PREFERENCES = "Preferences";
    private static final String RATED = "RATED";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getStringPreferences(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void setStringPreferences(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter right after sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static int getIntPreferences(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static void setIntPreferences(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanPreferences(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void setBooleanPreferences(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isNumber(String text) {
        try {
            // parseInt accepts a leading sign, so "-5" counts but "1.5", "" and values beyond the
            // int range do not; a null text also ends in NumberFormatException and gives false.
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * An exposure time below one second reads as a fraction: 0.004 gives "1/250".
     */
    public static String toFractionPos(double value) {
        // Zero, negatives and values of one or more print as plain doubles, so 2.0 gives "2.0";
        // inside that range 0.3 gives 1/0.3 = 3.33, rounded to "1/3".
        if (value <= 0 || value >= 1) return String.valueOf(value);
        return "1/" + Math.round(1 / value);
    }

    /**
     * Asks for a rating until the user answers; "Rate" opens this app's store page.
     */
    public static void alertRating(final Activity activity, String title, String message) {
        // The click listeners write preferences after the dialog is gone, so they hold the
        // application context; the activity is still needed to build the dialog and start the
        // store.
        final Context context = activity.getApplicationContext();
        // Both buttons set RATED, so once either is pressed no later call shows the dialog;
        // closing it any other way leaves RATED unset and it asks again.
        if (getBooleanPreferences(context, RATED)) return;
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setBooleanPreferences(context, RATED, true);
                        // RATED is already set before this start, so even when no app handles
                        // market links and the exception is swallowed, the prompt does not return.
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getPackageName())));
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setBooleanPreferences(context, RATED, true);
                    }
                }).show();
    }
}
