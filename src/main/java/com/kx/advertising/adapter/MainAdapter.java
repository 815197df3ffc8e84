/*
 * Renders the home list from one flat list of PosterEntity, where isGroup is used directly as the
 * view type. Value 1 is a section title in a TextView, and any other value is a poster thumbnail
 * in an ImageView. Tapping an item with isGroup 2 opens EditActivity with that entity.
 */
package com.kx.advertising.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kx.advertising.R;
import com.kx.advertising.entity.PosterEntity;
import com.kx.advertising.ui.EditActivity;
import com.yc.basis.base.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * 首页：分组标题（isGroup 1）与海报缩略图（isGroup 2），点击海报进入编辑
 */
public class MainAdapter extends BaseRecyclerAdapter<PosterEntity> {

    private RequestOptions options = RequestOptions.placeholderOf(R.drawable.zwt)
            .error(R.drawable.error_img);

    public MainAdapter(Context context, ArrayList<PosterEntity> mData) {
        super(context, mData);
        // Clicks on title rows are ignored. Only isGroup 2 starts the editor, and the whole entity
        // is sent as a Serializable extra under the key "PosterEntity".
        setRecyclerOnIntemClickListener((view, i) -> {
            PosterEntity entity = mData.get(i);
            if (entity.isGroup == 2) {
                Intent intent = new Intent(context, EditActivity.class);
                intent.putExtra("PosterEntity", entity);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Returning isGroup keeps the view types apart, so title and poster holders are never
        // recycled into each other.
        return mData.get(position).isGroup;
    }

    @Override
    protected int getLayout(int viewType) {
        // Every viewType other than 1 gets the poster layout, which matches the else branch in
        // convert.
        return viewType == 1 ? R.layout.item_main_title : R.layout.item_main_poster;
    }

    @Override
    protected void convert(RecyclerView.ViewHolder holder, PosterEntity item, int position) {
        if (item.isGroup == 1) {
            ((TextView) holder.itemView).setText(item.name);
        } else {
            // The photo field is loaded as the thumbnail, not bg.
            Glide.with(context).load(item.photo).apply(options).into((ImageView) holder.itemView);
        }
    }
}
