/*
 * Opens the system share chooser for one image file, exposing it through a FileProvider content
 * URI with a temporary read grant.
 */
package com.yc.basis.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.yc.basis.http.BasisInfo;

import java.io.File;

public class SystemShareUtils {

    //系统分享图片
    public static void shareFile(String path) {
        Context context = BasisInfo.context;
        // The authority must match the app's FileProvider declaration, and getUriForFile throws
        // IllegalArgumentException for a file outside its configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "分享");
        // Needed because a context that is not an Activity cannot start one without a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
