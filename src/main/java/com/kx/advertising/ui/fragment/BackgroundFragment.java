/*
 * Shows a four-column grid of canvas backgrounds copied from JsonUtil.editBg and applies a tapped
 * one to the hosting EditActivity. initView builds the list, grid and adapter, and initData
 * attaches the click listener to that adapter. A tap passes the entry's string to setBackgroundImg
 * and then calls setKg(false).
 */
package com.kx.advertising.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kx.advertising.R;
import com.kx.advertising.adapter.BackgroundAdapter;
import com.kx.advertising.ui.EditActivity;
import com.kx.advertising.util.JsonUtil;
import com.yc.basis.base.BaseFragment;

import java.util.ArrayList;

/**
 * 画布背景更换
 */
public class BackgroundFragment extends BaseFragment {

    private EditActivity activity;

    private RecyclerView rlv;
    private BackgroundAdapter adapter;
    /**
     * The adapter and the click handler share this list, so grid position i maps to mData.get(i).
     */
    private ArrayList<String> mData = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.fragment_background;
    }

    @Override
    protected void initView() {
        activity = (EditActivity) getActivity();

        rlv = findViewById(R.id.rlv_background);
        rlv.setLayoutManager(new GridLayoutManager(getContext(), 4));

        mData.addAll(JsonUtil.editBg);
        adapter = new BackgroundAdapter(getContext(), mData);
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        adapter.setRecyclerOnIntemClickListener((view, i) -> {
            activity.setBackgroundImg(mData.get(i));
            activity.setKg(false);
        });
    }

    @Override
    public void baseClick(View view) {

    }
}
