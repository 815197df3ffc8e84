/*
 * Lists material category names and highlights the current one through the TextView's selected
 * state.
 */
package com.kx.advertising.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kx.advertising.R;
import com.yc.basis.base.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * 素材分类，index 为当前分类（高亮）
 */
public class TypeMaterialAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Starts at 1, so the second category is highlighted until the caller changes it. With an
     * empty list nothing is highlighted.
     */
    public int index = 1;

    public TypeMaterialAdapter(Context context, ArrayList<String> mData) {
        super(context, mData);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.item_type_material;
    }

    @Override
    protected void convert(RecyclerView.ViewHolder holder, String item, int position) {
        TextView tv = (TextView) holder.itemView;
        tv.setText(item);
        tv.setSelected(position == index);
    }
}
