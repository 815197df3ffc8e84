/*
 * Grid of saved work images with a delete-selection mode. The screen toggles isDelete, edits
 * entities, then refreshes the adapter so every cell redraws its check mark.
 */
package com.kx.advertising.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kx.advertising.R;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的作品：isDelete 为选择模式，entities 为选中待删除的路径
 */
public class MyWorksAdapter extends CommonAdapter<String> {

    /**
     * When false, check marks are hidden whatever entities holds.
     */
    public boolean isDelete;
    /**
     * Holds the item strings themselves, so selection is matched by path equality, not by
     * position.
     */
    public List<String> entities = new ArrayList<>();

    private RequestOptions options = RequestOptions.placeholderOf(R.drawable.zwt)
            .error(R.drawable.error_img);

    public MyWorksAdapter(Context context, ArrayList<String> mData) {
        super(context, mData, R.layout.item_my_works);
    }

    @Override
    public void convert(ViewHolder holder, String item, int position) {
        ImageView photo = holder.getView(R.id.iv_item_works);
        // The cell's own context is used for Glide here, not the adapter's context.
        Glide.with(photo.getContext()).load(item).apply(options).into(photo);
        View check = holder.getView(R.id.iv_item_works_check);
        // Visibility and selected state are set on every bind, so a recycled cell never keeps a
        // stale mark.
        check.setVisibility(isDelete ? View.VISIBLE : View.GONE);
        check.setSelected(entities.contains(item));
    }
}
