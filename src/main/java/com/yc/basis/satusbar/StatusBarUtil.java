/*
 * Pushes a view down by the system status bar height, as a top margin when its layout params
 * support margins and as extra top padding otherwise.
 */
package com.yc.basis.satusbar;

import android.view.View;
import android.view.ViewGroup;

public class StatusBarUtil {

    //给 view 加上状态栏高度的上边距（没有 margin 参数时用 padding）
    public static void setStatusBarHeight(View view) {
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform resource is missing, so 0 is added and the
        // view keeps its position.
        int height = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += height;
            view.setLayoutParams(params);
        } else {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}
