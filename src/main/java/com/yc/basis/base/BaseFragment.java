/*
 * Fragment base class that inflates setLayout() and then runs initView and initData once the view
 * exists. Clicks on views that use this fragment as their listener go to baseClick.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment 基类：加载 setLayout() 后依次调用 initView、initData
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept so findViewById can search this fragment's own tree.
     */
    private View root;

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        root = inflater.inflate(setLayout(), container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData, so data loading can rely on views that are already found.
        initView();
        initData();
    }

    /**
     * Works only after onCreateView; before that root is null.
     */
    public <T extends View> T findViewById(int id) {
        return root.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        baseClick(v);
    }
}
