package com.pelvevex.libs.utils;

/**
 * Preference keys shared by the screens.
 */
public class KeyWordUtils {
    public static String COLOR = "COLOR";
}
