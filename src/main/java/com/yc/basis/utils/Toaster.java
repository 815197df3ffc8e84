/*
 * Shows a short toast from any thread.
 */
package com.yc.basis.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yc.basis.http.BasisInfo;

public class Toaster {

    //非主线程调用时转到主线程显示
    public static void toast(String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BasisInfo.context, msg, Toast.LENGTH_SHORT).show();
        } else {
            // The posted call reruns toast on the main thread, where it takes the direct branch.
            new Handler(Looper.getMainLooper()).post(() -> toast(msg));
        }
    }
}
