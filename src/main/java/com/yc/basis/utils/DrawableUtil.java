/*
 * Sets a TextView's left compound drawable, clearing the other three.
 */
package com.yc.basis.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class DrawableUtil {

    public static void drawableLeft(TextView tv, int resId) {
        Drawable drawable = ContextCompat.getDrawable(tv.getContext(), resId);
        // setCompoundDrawables does not size drawables itself, so without bounds nothing would
        // show.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }
}
