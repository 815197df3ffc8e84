/*
 * Thin wrappers over android.util.Log that write every level under the single tag basis.
 */
package com.yc.basis.utils;

import android.util.Log;

public class MyLog {
    private static final String TAG = "basis";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
