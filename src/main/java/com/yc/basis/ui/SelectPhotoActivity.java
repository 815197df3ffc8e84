/*
 * Lets the user pick images from the device gallery in a grid and returns the chosen paths as the
 * result. With max 1 a single tap picks and returns at once; with a larger max taps toggle a
 * selection capped at max, dimmed cells mark what is picked, and a title-bar Done button with a
 * live count returns it once at least min are picked. The grid is filled from a MediaStore query,
 * newest first.
 */
package com.yc.basis.ui;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kx.advertising.R;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.utils.Toaster;

import java.util.ArrayList;

/**
 * 相册选图，extras: max（默认 1）、min；结果 RESULT_OK，"data" 为选中的路径列表
 */
public class SelectPhotoActivity extends BasisBaseActivity {
    private int max, min;
    private final ArrayList<String> mData = new ArrayList<>();
    private final ArrayList<String> picked = new ArrayList<>();
    private CommonAdapter<String> adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.basis_activity_select_photo);
        max = getIntent().getIntExtra("max", 1);
        min = getIntent().getIntExtra("min", 1);
        GridView gv = findViewById(R.id.basis_gv_photo);
        adapter = new CommonAdapter<String>(this, mData, R.layout.basis_item_photo) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                ImageView iv = holder.getView(R.id.basis_iv_photo);
                // Picked paths draw at 40% opacity, so every notifyDataSetChanged redraws the
                // selection state.
                iv.setAlpha(picked.contains(item) ? 0.4f : 1f);
                Glide.with(iv.getContext()).load(item).placeholder(R.drawable.zwt).centerCrop().into(iv);
            }
        };
        gv.setAdapter(adapter);
        gv.setOnItemClickListener((parent, view, position, id) -> {
            String path = mData.get(position);
            if (max == 1) {
                picked.add(path);
                back();
                return;
            }
            // remove returning true means the tap unselected the path; otherwise it is added only
            // below the cap, so with max 3 and three picked a fourth tap changes nothing.
            if (!picked.remove(path) && picked.size() < max) {
                picked.add(path);
            }
            adapter.notifyDataSetChanged();
            setRight();
        });
    }

    @Override
    protected void initData() {
        // The Done button exists only in multi-select mode; single-select returns from the tap
        // itself.
        if (max > 1) {
            setRight();
            titleLayout.setRightTvClick(v -> {
                if (picked.size() >= min) {
                    back();
                } else {
                    Toaster.toast("请至少选择" + min + "张图片");
                }
            });
        }
        // 图片按加入时间倒序
        String[] columns = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor skips the loop, and try-with-resources closes a non-null one.
            while (cursor != null && cursor.moveToNext()) {
                // Index 0 is the only column requested, the file path.
                mData.add(cursor.getString(0));
            }
        }
        adapter.notifyDataSetChanged();
        if (mData.isEmpty()) {
            showNoMessage();
        }
    }

    private void setRight() {
        titleLayout.setTvRight("完成(" + picked.size() + ")", getResources().getColor(R.color.main_color), -1);
    }

    private void back() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("data", picked));
        finish();
    }

    @Override
    public void baseClick(View v) {
    }
}
