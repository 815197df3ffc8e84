package com.kx.advertising;

public final class BuildConfig {
    // 华为渠道免费保存的截止日期 (yyyyMMdd)，已过期
    public static final int time = 20240101;
}
