/*
 * Caches child views found by id, so repeated binds skip findViewById.
 */
package com.yc.basis.base;

import android.util.SparseArray;
import android.view.View;

/**
 * CommonAdapter 的条目缓存，保存在 convertView 的 tag 中
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
        // Storing itself in the tag is what lets CommonAdapter get it back from a recycled row.
        convertView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // A missing id caches null, which looks the same as not cached, so that id is searched
        // again on each call.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
