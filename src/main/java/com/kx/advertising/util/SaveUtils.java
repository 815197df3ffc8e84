/*
 * Writes bitmaps or existing image files to storage through File10Util, naming each file after the
 * current millisecond with a .png suffix.
 */
package com.kx.advertising.util;

import android.graphics.Bitmap;

import com.yc.basis.http.BaseDownloadCallBack;
import com.yc.basis.utils.File10Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class SaveUtils {

    public static String saveBitmap(Bitmap bitmap) {
        String file = File10Util.saveBitmap("image2", System.currentTimeMillis() + ".png", bitmap);
        // Only this gallery copy is added to the photo album; saveBitmapCache skips this step.
        File10Util.savePhotoAlbum(file);
        return file;
    }

    public static void saveBitmap(String path, BaseDownloadCallBack callBack) {
        try {
            // If the source path does not exist, the exception is printed here and callBack is
            // never handed to saveFile.
            File10Util.saveFile("image2", System.currentTimeMillis() + ".png", new FileInputStream(new File(path)), callBack);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String saveBitmapCache(Bitmap bitmap) {
        return File10Util.saveBitmap("image_cache2", System.currentTimeMillis() + ".png", bitmap);
    }
}
