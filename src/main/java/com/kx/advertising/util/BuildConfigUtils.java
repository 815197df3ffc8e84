/*
 * Gates behaviour on the install channel read from the app context and on today's date compared
 * with the BuildConfig.time constant.
 */
package com.kx.advertising.util;

import com.kx.advertising.BuildConfig;
import com.kx.advertising.MyApp;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.channel.WalleChannelReader;

public class BuildConfigUtils {

    //华为渠道且当前日期在配置日期之前
    public static boolean isHuaWei() {
        return "huawei".equalsIgnoreCase(WalleChannelReader.getChannel(MyApp.context)) && isTime();
    }

    //判断日期在此日期之前
    public static boolean isTime() {
        // Formats the current time as yyyyMMdd and compares it as an integer, so the result is
        // true only on days strictly before BuildConfig.time.
        return DataUtils.StrToInt(DataUtils.timeToData(System.currentTimeMillis(), "yyyyMMdd")) < BuildConfig.time;
    }
}
