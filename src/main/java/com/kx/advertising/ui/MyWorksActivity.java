/*
 * Shows the image files found in the "image2" base directory in a grid and lets the user delete a
 * chosen set of them. The adapter's isDelete flag and entities list are shared state. When the
 * flag is set, item taps collect paths; otherwise they open the photo viewer. The title's
 * right-hand text toggles the flag, and in delete mode it removes the collected files and reloads
 * the grid from disk.
 */
package com.kx.advertising.ui;

import android.view.View;
import android.widget.GridView;

import com.kx.advertising.R;
import com.kx.advertising.adapter.MyWorksAdapter;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.utils.File10Util;

import java.io.File;
import java.util.ArrayList;

public class MyWorksActivity extends BasisBaseActivity {
    private GridView gv;
    private ArrayList<String> mData = new ArrayList<>();
    private MyWorksAdapter adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_works);
        gv = findViewById(R.id.gv_two);
        adapter = new MyWorksAdapter(this, mData);
        gv.setAdapter(adapter);
        // position indexes mData, which loadPhoto fills in grid order. Tapping the same item twice
        // adds its path twice, and the second delete of that path just returns false.
        gv.setOnItemClickListener((parent, view, position, id) -> {
            if (adapter.isDelete) {
                adapter.entities.add(mData.get(position));
                adapter.notifyDataSetChanged();
            } else {
                BasisInfo.startPhotoLook(mData, position);
            }
        });
    }

    @Override
    protected void initData() {
        titleLayout.setRightTvClick(v -> {
            if (adapter.isDelete) {
                // Delete results are ignored. The selection is cleared and delete mode is left
                // before loadPhoto rebuilds the list from disk, so the grid only shows files that
                // still exist.
                for (int i = 0; i < adapter.entities.size(); i++) {
                    new File(adapter.entities.get(i)).delete();
                }
                adapter.entities.clear();
                adapter.isDelete = false;
                loadPhoto();
            } else {
                adapter.isDelete = true;
                adapter.notifyDataSetChanged();
            }
            updateTvRight();
        });
        updateTvRight();
        loadPhoto();
    }

    /**
     * The right-hand label mirrors isDelete: one label while browsing, and the other as the
     * confirm action while selecting.
     */
    private void updateTvRight() {
        if (adapter.isDelete) {
            titleLayout.setTvRight("删除", getResources().getColor(R.color.main_color), -1);
        } else {
            titleLayout.setTvRight("选择", getResources().getColor(R.color.main_color), -1);
        }
    }

    private void loadPhoto() {
        String basePath = File10Util.getBasePath("image2");
        File file = new File(basePath);
        // listFiles returns null when the directory is absent or unreadable, which leaves the list
        // empty. Otherwise paths are added in reverse of the order listFiles gives, so [a, b, c]
        // becomes [c, b, a].
        File[] files = file.listFiles();
        mData.clear();
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                mData.add(files[i].getAbsolutePath());
            }
        }
        adapter.notifyDataSetChanged();
        // The empty-state view is chosen only after the adapter refresh, based on the rebuilt
        // list.
        if (mData.size() == 0) {
            showNoMessage();
        } else {
            removeNoMessage();
        }
    }

    @Override
    public void baseClick(View v) {
    }
}
