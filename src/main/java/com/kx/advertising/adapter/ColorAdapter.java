/*
 * Draws each preset color as a RoundView dot in a RecyclerView. The item_color layout's root must
 * be a RoundView, because convert casts holder.itemView directly.
 */
package com.kx.advertising.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.kx.advertising.R;
import com.kx.advertising.widget.RoundView;
import com.yc.basis.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * 预设文字颜色，每个颜色一个圆点
 */
public class ColorAdapter extends BaseRecyclerAdapter<Integer> {

    public ColorAdapter(Context context, List<Integer> mData) {
        super(context, mData);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.item_color;
    }

    @Override
    protected void convert(RecyclerView.ViewHolder holder, Integer item, int position) {
        ((RoundView) holder.itemView).setColor(item);
    }
}
