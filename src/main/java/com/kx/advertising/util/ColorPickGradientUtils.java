/*
 * Maps a position on the color-pick bar to a color by interpolating between neighbouring color
 * stops. The bar is drawn from the same two arrays.
 */
package com.kx.advertising.util;

import android.graphics.Color;

/**
 * 取色条：渐变的颜色与位置，按位置取颜色
 */
public class ColorPickGradientUtils {

    /**
     * Each color pairs with the position at the same index, so both arrays must stay the same
     * length.
     */
    public static int[] PICKCOLORBAR_COLORS = new int[]{
            0xFF000000, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00,
            0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFFFFFF};

    /**
     * The positions must rise from 0 to 1 for the segment search in getColor to find the right
     * pair of stops.
     */
    public static float[] PICKCOLORBAR_POSITIONS = new float[]{
            0f, 1f / 7, 2f / 7, 3f / 7, 4f / 7, 5f / 7, 6f / 7, 1f};

    /**
     * 渐变上 position（0..1）处的颜色：在前后两个色点之间逐通道线性插值
     */
    public int getColor(float position) {
        // Out-of-range input is clamped, so -0.3 gives black and 1.5 gives white.
        float p = Math.max(0f, Math.min(1f, position));
        int i = 1;
        // Finds the first stop at or after p. For p 0.5 the loop stops at i 4, since 0.5 > 3/7 but
        // not > 4/7; f is then 0.5 between green and cyan, giving ARGB 255,0,255,128.
        while (i < PICKCOLORBAR_POSITIONS.length - 1 && p > PICKCOLORBAR_POSITIONS[i]) {
            i++;
        }
        float start = PICKCOLORBAR_POSITIONS[i - 1];
        float f = (p - start) / (PICKCOLORBAR_POSITIONS[i] - start);
        int c1 = PICKCOLORBAR_COLORS[i - 1];
        int c2 = PICKCOLORBAR_COLORS[i];
        return Color.argb(mix(Color.alpha(c1), Color.alpha(c2), f),
                mix(Color.red(c1), Color.red(c2), f),
                mix(Color.green(c1), Color.green(c2), f),
                mix(Color.blue(c1), Color.blue(c2), f));
    }

    /**
     * Math.round picks the nearest channel value, so blue 0 to 255 at f 0.5 becomes 128.
     */
    private int mix(int a, int b, float f) {
        return Math.round(a + (b - a) * f);
    }
}
