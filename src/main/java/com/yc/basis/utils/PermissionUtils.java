/*
 * Chooses the image-read permissions for the running Android version and checks them, asking for
 * all of them when any is missing.
 */
package com.yc.basis.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    //读取相册图片所需权限
    public static String[] mediaReadPermissions() {
        // From Android 13 image access uses READ_MEDIA_IMAGES; earlier versions need the storage
        // read and write pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    //全部已授权返回 true；否则提示原因并申请，返回 false
    public static boolean isPermission(Activity activity, String reason, String[] permissions, int code) {
        for (String permission : permissions) {
            // At the first missing permission the whole array is requested, not only the missing
            // ones, and the answer arrives later with code in onRequestPermissionsResult; an empty
            // array returns true.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                Toaster.toast(reason);
                ActivityCompat.requestPermissions(activity, permissions, code);
                return false;
            }
        }
        return true;
    }
}
