/*
 * Converts dp to pixels rounded to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to
 * 28.
 */
package com.yc.basis.utils;

import com.yc.basis.http.BasisInfo;

public class DeviceUtils {

    public static int dip2px(float dp) {
        return (int) (dp * BasisInfo.context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
