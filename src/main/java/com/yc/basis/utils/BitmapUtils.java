/*
 * Snapshots a view into a bitmap of its current size.
 */
package com.yc.basis.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapUtils {

    //把 view 按当前大小画到 bitmap 上
    public static Bitmap getViewBp(View view) {
        // The view must be laid out: createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
