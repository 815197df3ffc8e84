package com.kx.advertising.entity;

import java.io.Serializable;

/**
 * 模版文字：size 为像素，w/h 为 dp，y 为海报高度的比例，alignment 0 居左 1 居中
 */
public class TxtEntity implements Serializable {
    /**
     * Serializable because it travels inside PosterEntity.txtList.
     */
    public String text;
    public int color;
    public int size;
    public float h, w, x, y;
    public int alignment;
}
