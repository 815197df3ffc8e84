/*
 * Lists font file names from assets/fonts and renders each name in its own typeface. The caller
 * sets index to highlight the chosen font through the view's selected state.
 */
package com.kx.advertising.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kx.advertising.R;
import com.yc.basis.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * 字体列表（assets/fonts 下的文件名），每项用自身字体显示，index 为选中项
 */
public class FontAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Starts at -1, which matches no position, so nothing is highlighted until a caller sets it.
     */
    public int index = -1;

    public FontAdapter(Context context, List<String> mData) {
        super(context, mData);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.item_font;
    }

    @Override
    protected void convert(RecyclerView.ViewHolder holder, String item, int position) {
        TextView tv = (TextView) holder.itemView;
        // The extension is stripped only when a dot follows the first character: "Bold.ttf" shows
        // as "Bold", while ".ttf" or "Bold" shows unchanged.
        int dot = item.lastIndexOf('.');
        tv.setText(dot > 0 ? item.substring(0, dot) : item);
        // Each bind reads the font file from assets again; a missing file makes createFromAsset
        // throw.
        tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + item));
        tv.setSelected(position == index);
    }
}
