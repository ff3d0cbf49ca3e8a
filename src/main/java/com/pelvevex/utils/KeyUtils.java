/*
 * Holds shared string constants: preference keys, item action names, the page type keys returned
 * by Globals.getType, and file extension lists used to sort media by type.
 */
package com.pelvevex.utils;

import android.os.Environment;

public class KeyUtils {
    /**
     * Worked out once at class load by turning the external storage directory into a string.
     */
    public static String SDCARD_PATH = Environment.getExternalStorageDirectory() + "";
    public static String PATH = "path";
    public static String HISTORY_PATH = "HISTORY_PATH";
    /**
     * Package-private; Globals uses it as the preference key for the layout mode.
     */
    static String VIEW = "view";
    static String DETAIL = "Detail";
    public static String MUSIC = "Music";
    public static String SHARE = "Share";
    public static String DELETE = "Delete";
    public static String RENAME = "Rename";
    public static String RENAME2 = "Rename2";
    public static String OPEN_WITH = "OPEN_WITH";
    public static String ADD_TO_FAVORITE = "AddToFavorite";
    public static String PROPERTIES = "Properties";
    public static String NAME = "name";
    public static String DISPLAY_NAME = "DISPLAY_NAME";
    public static String SCREEN_SIZE = "SCREEN_SIZE";
    public static String RECENTS = "RECENTS";
    public static String HIDE = "HIDE";
    public static String FOLDER = "FOLDER";
    public static String DURATION = "DURATION";
    public static String MOMENT = "MOMENT";
    public static String FAVOURITE = "favourite";
    public static String ID = "id";
    public static String RANDOM = "RANDOM";
    public static String SAVE_SONG = "SAVE_SONG";
    public static String SAVE_PAGE = "SAVE_PAGE";
    public static String SAVE_LIST = "SAVE_LIST";
    public static String PLAY_SONG = "PLAY_SONG";
    public static String CUR_PAGE = "CUR_PAGE";
    public static String PLAYLISTS = "PLAYLISTS";
    public static String PLAYLISTS2 = "PLAYLISTS2";
    public static String PLAY = "PLAY";
    public static String PASSWORD = "PASSWORD";
    public static String NEW_PASSWORD = "NEW_PASSWORD";
    public static String CHANGE_PASSWORD = "CHANGE_PASSWORD";

    /**
     * Every entry is upper-case with a leading dot, so a file name has to be upper-cased before
     * its suffix is compared with this list.
     */
    static String[] IMAGE_TYPE = new String[]{".BMP", ".RLE", ".DIC", ".DFF", ".TDI", ".JPG", ".JPGE", ".JPE",
            ".PCX", ".PXR", ".PNG", ".ICO", ".SVG", ".TIF", ".TIFF", ".GIL", ".PBM", ".JPEG", ".GIF", ".PSD",
            ".DNG", ".GIF", ".PPM", ".PGM", ".PBM", ".PNM", ".WEBP", ".BPG", ".IMG", ".HIDE",};

    /**
     * Like IMAGE_TYPE, every entry is upper-case with a leading dot.
     */
    static String[] VIDEO_TYPE = new String[]{".AVI", ".FLV", ".WMV", ".3GP", ".MKV", ".MP4", ".MOV", ".MPG", ".WEBM",
            ".M4V", ".RMVB", ".RM", ".TS", ".TP",};

    /**
     * Index i is the title of page i in Globals.getItems and Globals.getType, from 0 (FAVORITES)
     * to 5 (HIDE).
     */
    public static String[] tabTitles = {"FAVORITES", "PHOTOS", "FOLDERS", "MOMENTS", "RECENT", "HIDE"};
}
