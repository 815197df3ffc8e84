/*
 * Saves images and downloads into the app's own Pictures subfolders and copies images into the
 * shared gallery through MediaStore. Every write resolves its folder through getBasePath, which
 * creates it on demand, and all three writers stream through one shared copy loop. Failures are
 * logged; saveBitmap reports them by returning null, saveFile through the callback, and
 * savePhotoAlbum not at all.
 */
package com.yc.basis.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.kx.advertising.R;
import com.yc.basis.http.BaseDownloadCallBack;
import com.yc.basis.http.BasisInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 应用自己的图片目录（无需存储权限）与相册写入
 */
public class File10Util {

    //Pictures/dir 目录，不存在时创建
    public static String getBasePath(String dir) {
        Context context = BasisInfo.context;
        File root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, so files then go to
        // internal storage.
        if (root == null) {
            root = context.getFilesDir();
        }
        File file = new File(root, dir);
        // The mkdirs result is not needed: it is false when the folder already exists, and the
        // path is returned either way.
        file.mkdirs();
        return file.getAbsolutePath();
    }

    //保存为 PNG，失败返回 null
    public static String saveBitmap(String dir, String name, Bitmap bitmap) {
        // An existing file with the same name is overwritten.
        File file = new File(getBasePath(dir), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            MyLog.e("保存图片失败 " + e);
            return null;
        }
        return file.getAbsolutePath();
    }

    public static void saveFile(String dir, String name, InputStream in, BaseDownloadCallBack callBack) {
        File file = new File(getBasePath(dir), name);
        // Listing in here makes this method close the caller's stream, on success and on failure
        // alike.
        try (InputStream is = in; OutputStream out = new FileOutputStream(file)) {
            copy(is, out);
        } catch (IOException e) {
            MyLog.e("保存文件失败 " + e);
            callBack.failed();
            return;
        }
        callBack.success(file.getAbsolutePath());
    }

    //把图片加入系统相册（Pictures/应用名）
    public static void savePhotoAlbum(String path) {
        try {
            File file = new File(path);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            // The type is always PNG, whatever the source file's format.
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // RELATIVE_PATH exists only from Android 10, so older versions get no folder hint.
                values.put(MediaStore.Images.Media.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + "/" + BasisInfo.context.getString(R.string.app_name));
            }
            ContentResolver resolver = BasisInfo.context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                copy(in, out);
            }
        } catch (Exception e) {
            MyLog.e("保存到相册失败 " + e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
