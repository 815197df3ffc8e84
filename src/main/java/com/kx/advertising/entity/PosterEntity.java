/*
 * Serializable so MainAdapter can pass the entity in an Intent extra; the TxtEntity items must be
 * Serializable as well for that to work.
 */
package com.kx.advertising.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页模版：isGroup 1 为分组标题（name），2 为海报（photo 缩略图，bg 背景，txtList 文字）
 */
public class PosterEntity implements Serializable {
    public int isGroup;
    public String name;
    public String photo;
    public String bg;
    /**
     * Starts as an empty list, so code reading it never gets null from a freshly built entity.
     */
    public List<TxtEntity> txtList = new ArrayList<>();
}
