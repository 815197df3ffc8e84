/*
 * Thin wrapper that forwards a toast message to Toaster.toast.
 */
package com.rallalio.mylibrary.util;

import com.yc.basis.utils.Toaster;

public class ToastUtils {
    public static void show(String message) {
        Toaster.toast(message);
    }
}
