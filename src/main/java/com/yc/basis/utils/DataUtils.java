/*
 * Small string, time and JSON helpers that turn missing or bad input into defaults instead of
 * throwing.
 */
package com.yc.basis.utils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataUtils {

    public static boolean isEmpty(String s) {
        // Whitespace-only strings such as " " count as non-empty.
        return s == null || s.length() == 0;
    }

    public static String getYuan() {
        return "¥";
    }

    public static String timeToData(long ms, String pattern) {
        // ms is epoch milliseconds, formatted in the device's default time zone and locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }

    //转换失败返回 0
    public static int StrToInt(String s) {
        try {
            // " 42 " gives 42; "4.2", null or an out-of-range number all give 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getString(JSONObject json, String key) {
        return json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        return json.optInt(key, 0);
    }

    public static double getDouble(JSONObject json, String key) {
        return json.optDouble(key, 0);
    }
}
