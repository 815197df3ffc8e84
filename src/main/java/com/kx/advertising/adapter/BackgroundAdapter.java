/*
 * Shows each canvas background image URL or path as a thumbnail in a RecyclerView. Glide loads the
 * image straight into the item's root view, so the item_background layout must have an ImageView
 * as its root.
 */
package com.kx.advertising.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kx.advertising.R;
import com.yc.basis.base.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * 画布背景列表
 */
public class BackgroundAdapter extends BaseRecyclerAdapter<String> {

    /**
     * One options instance is shared by every bind: the placeholder shows while loading and the
     * error drawable shows if the load fails.
     */
    private RequestOptions options = RequestOptions.placeholderOf(R.drawable.zwt)
            .error(R.drawable.error_img);

    public BackgroundAdapter(Context context, ArrayList<String> mData) {
        super(context, mData);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.item_background;
    }

    @Override
    protected void convert(RecyclerView.ViewHolder holder, String item, int position) {
        // The root view is cast, so any layout whose root is not an ImageView throws
        // ClassCastException here.
        Glide.with(context).load(item).apply(options).into((ImageView) holder.itemView);
    }
}
