/*
 * Text-editing panel that drives the current text item in EditActivity: size, color, opacity,
 * font, alignment, and adding a new text item. The controls are three SeekBars, a font row listed
 * from assets/fonts, a preset color row, and three alignment images. initView builds the views and
 * adapters, and initData attaches the listeners to them. Each control ends in an activity.setTxt…
 * call. The color SeekBar maps its progress to a point on a ColorPickGradientUtils gradient and
 * repaints its thumb in that color.
 */
package com.kx.advertising.ui.fragment;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kx.advertising.R;
import com.kx.advertising.adapter.ColorAdapter;
import com.kx.advertising.adapter.FontAdapter;
import com.kx.advertising.ui.EditActivity;
import com.kx.advertising.util.ColorPickGradientUtils;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本编辑
 */
public class TxtFragment extends BaseFragment {

    private EditActivity activity;

    /**
     * size progress is offset by 10 before use, alpha progress is inverted into an opacity, and
     * bar progress picks a gradient color.
     */
    private SeekBar size, bar, alpha;
    private ColorPickGradientUtils gradientUtils;

    private RecyclerView font;
    private FontAdapter fontAdapter;

    private List<String> fonts = new ArrayList<>();

    private RecyclerView colorRlv;
    private ColorAdapter colorAdapter;
    private List<Integer> colors = new ArrayList<>();

    /**
     * Indexed in the order setAlign uses: 0 left, 1 center, 2 right.
     */
    private ImageView txtAlign[] = new ImageView[3], leftTxt, centerTxt, rightTxt;

    @Override
    protected int setLayout() {
        return R.layout.fragment_txt;
    }

    @Override
    protected void initView() {
        activity = (EditActivity) getActivity();

        size = findViewById(R.id.sb_txt_size);
        bar = findViewById(R.id.sb_txt_color);
        alpha = findViewById(R.id.sb_txt_alpha);

        leftTxt = findViewById(R.id.iv_txt_left);
        centerTxt = findViewById(R.id.iv_txt_center);
        rightTxt = findViewById(R.id.iv_txt_right);

        txtAlign[0] = leftTxt;
        txtAlign[1] = centerTxt;
        txtAlign[2] = rightTxt;

        font = findViewById(R.id.rlv_txt_font);
        font.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        try {
            // Font entries are the file names under assets/fonts. If listing throws, the exception
            // is printed and the row is built from whatever was added, possibly nothing.
            String[] mTypefaceArray = getContext().getAssets().list("fonts");
            for (int i = 0; i < mTypefaceArray.length; i++) {
                fonts.add(mTypefaceArray[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fontAdapter = new FontAdapter(getContext(), fonts);
        font.setAdapter(fontAdapter);



        colorRlv = findViewById(R.id.rlv_txt_color);
        colorRlv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        // The order here is the adapter position passed to the color click listener.
        colors.add(Color.parseColor("#000000"));
        colors.add(Color.parseColor("#5FAEFF"));
        colors.add(Color.parseColor("#AE4FFF"));
        colors.add(Color.parseColor("#D38C02"));
        colors.add(Color.parseColor("#AFFFCF"));
        colors.add(Color.parseColor("#FFC4AF"));
        colors.add(Color.parseColor("#AFD6FF"));
        colors.add(getResources().getColor(R.color.color_FF00C6));
        colors.add(getResources().getColor(R.color.color_D3D3D3));
        colors.add(getResources().getColor(R.color.color_00EAFF));
        colors.add(getResources().getColor(R.color.color_01B439));
        colors.add(getResources().getColor(R.color.color_FF5C3A));

        colorAdapter = new ColorAdapter(getContext(), colors);
        colorRlv.setAdapter(colorAdapter);


        gradientUtils = new ColorPickGradientUtils();

        // The gradient track is set up before the thumb, which starts at the gradient's first
        // color.
        initColorBar();

        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setShape(GradientDrawable.OVAL);
        // Position 0 is the bar's start. The thumb is a 21dp circle with a 1.5dp white ring, the
        // same shape setProColor redraws.
        bgShape.setColor(gradientUtils.getColor(0));
        bgShape.setSize(DeviceUtils.dip2px(21), DeviceUtils.dip2px(21));
        bgShape.setStroke(DeviceUtils.dip2px(1.5f),
                getResources().getColor(R.color.color_FFFFFF));
        bar.setThumb(bgShape);
    }

    private void initColorBar() {
        // The shader is rebuilt on every resize, so the gradient spans the bar's real size,
        // running diagonally from (0,0) to (width,height) through PICKCOLORBAR_COLORS at
        // PICKCOLORBAR_POSITIONS.
        ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(
                        0, 0,
                        width, height,
                        ColorPickGradientUtils.PICKCOLORBAR_COLORS,
                        ColorPickGradientUtils.PICKCOLORBAR_POSITIONS,
                        Shader.TileMode.REPEAT);
            }
        };

        PaintDrawable p = new PaintDrawable();
        p.setShape(new RectShape());
        p.setCornerRadius(2);
        p.setShaderFactory(sf);
        bar.setProgressDrawable(p);

        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for both user drags and programmatic changes, since fromUser is not
                // checked.
                setProColor(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void setProColor(int pro) {
        // Progress is normalized to 0..1; for example, progress 50 with max 100 gives 0.5, the
        // gradient's midpoint.
        float position = (float) pro / bar.getMax();
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setShape(GradientDrawable.OVAL);
        int color = gradientUtils.getColor(position);
        bgShape.setColor(color);
        bgShape.setSize(DeviceUtils.dip2px(21), DeviceUtils.dip2px(21));
        bgShape.setStroke(DeviceUtils.dip2px(1.5f),
                getResources().getColor(R.color.color_FFFFFF));
        // A new thumb drawable is built on each change, and the same color is then applied to the
        // text.
        bar.setThumb(bgShape);
        activity.setTxtColor(color);
    }

    @Override
    protected void initData() {

        findViewById(R.id.iv_txt_size_jian).setOnClickListener(this);
        findViewById(R.id.iv_txt_size_jia).setOnClickListener(this);

        findViewById(R.id.tv_txt_add).setOnClickListener(this);

        leftTxt.setOnClickListener(this);
        centerTxt.setOnClickListener(this);
        rightTxt.setOnClickListener(this);


        size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                MyLog.d("pro  " + progress);

                // The 10 offset keeps size above zero; for example, progress 0 gives 10 and
                // progress 20 gives 30.
                activity.setTxtSize(progress + 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar is reversed: progress 0 gives alpha 1.0 and progress 100 gives 0.0, with
                // 30 giving 0.7.
                int i = 100 - seekBar.getProgress();
                activity.setTxtAlpha(i / (float) 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        fontAdapter.setRecyclerOnIntemClickListener((view, i) -> {
            // The highlighted font is stored as the index, and the whole row is redrawn to move
            // the highlight.
            fontAdapter.index = i;
            fontAdapter.notifyDataSetChanged();
            activity.setTxtTypeface(fonts.get(i));
        });

        colorAdapter.setRecyclerOnIntemClickListener((view, i) -> {
            activity.setTxtColor(colors.get(i));
        });
    }

    private void setSize(int i) {
        // SeekBar clamps progress to its range, so reading it back gives the clamped value; for
        // example, stepping down from 0 stays at 0 and the size stays at 10.
        size.setProgress(i);
        activity.setTxtSize(size.getProgress() + 10);
    }

    private void setAlign(int i) {
        // Only the button matching i is marked selected; the other two are cleared.
        for (int j = 0; j < txtAlign.length; j++) {
            txtAlign[j].setSelected(i == j);
        }

        // START and END follow the layout direction rather than fixed left and right.
        if (i == 0) {
            activity.setTxtGravity(Gravity.START);
        } else if (i == 1) {
            activity.setTxtGravity(Gravity.CENTER);
        } else if (i == 2) {
            activity.setTxtGravity(Gravity.END);
        }
    }


    @Override
    public void baseClick(View view) {
        // Dispatches by view id for the buttons registered with this fragment in initData: the two
        // ±1 size steps, the three alignments and adding a text item.
        int i = view.getId();
        if (i == R.id.iv_txt_size_jian) {
            setSize(size.getProgress() - 1);
        } else if (i == R.id.iv_txt_size_jia) {
            setSize(size.getProgress() + 1);
        } else if (i == R.id.iv_txt_left) {
            setAlign(0);
        } else if (i == R.id.iv_txt_center) {
            setAlign(1);
        } else if (i == R.id.iv_txt_right) {
            setAlign(2);
        } else if (i == R.id.tv_txt_add) {
            activity.addTxtView();
        }
    }
}
