/*
 * Reuses BackgroundAdapter's Glide loading and changes only the item layout, whose root must also
 * be an ImageView.
 */
package com.kx.advertising.adapter;

import android.content.Context;

import com.kx.advertising.R;

import java.util.ArrayList;

/**
 * 素材图片列表
 */
public class MaterialAdapter extends BackgroundAdapter {

    public MaterialAdapter(Context context, ArrayList<String> mData) {
        super(context, mData);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.item_material;
    }
}
