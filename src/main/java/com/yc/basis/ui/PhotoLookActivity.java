/*
 * Shows one image full-screen, picking it from the intent's path list by the given position and
 * scaling it to fit with Glide.
 */
package com.yc.basis.ui;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kx.advertising.R;
import com.yc.basis.base.BasisBaseActivity;

/**
 * 查看大图，extras: data（图片路径列表）、position
 */
public class PhotoLookActivity extends BasisBaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.basis_activity_photo_look);
    }

    @Override
    protected void initData() {
        // Expects a data list in the intent; a missing position defaults to 0, the first path.
        String path = getIntent().getStringArrayListExtra("data").get(getIntent().getIntExtra("position", 0));
        ImageView iv = findViewById(R.id.basis_photo);
        Glide.with(this).load(path).fitCenter().into(iv);
    }

    @Override
    public void baseClick(View v) {
    }
}
