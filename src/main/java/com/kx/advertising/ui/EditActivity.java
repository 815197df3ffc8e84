/*
 * Runs the poster editor for the PosterEntity passed in the launching Intent. Its background is
 * loaded with Glide into bgImg. On the first successful load the poster area (dataLayout) is
 * resized to the image's aspect ratio, capped at 345dp wide, and the template's text boxes are
 * placed as fractions of that height. Three tabs swap hidden or shown fragments in the bottom
 * panel. The public setters and add methods work on the EditView overlays kept in imgViews and
 * txtViews. The preview click saves a bitmap of dataLayout and opens PosterDownLoadActivity with
 * its cached path.
 */
package com.kx.advertising.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.kx.advertising.R;
import com.kx.advertising.entity.PosterEntity;
import com.kx.advertising.entity.TxtEntity;
import com.kx.advertising.ui.fragment.BackgroundFragment;
import com.kx.advertising.ui.fragment.MaterialFragment;
import com.kx.advertising.ui.fragment.TxtFragment;
import com.kx.advertising.util.SaveUtils;
import com.kx.advertising.widget.EditView;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.utils.BitmapUtils;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class EditActivity extends BasisBaseActivity {

    private PosterEntity posterEntity;//模版数据

    /**
     * Tabs in the order background, text, material; index selects one, and its value (0, 1 or 2)
     * picks the matching branch in setSelect.
     */
    private TextView[] type = new TextView[3];
    private int index = 0;
    private ImageView toggleImg;
    private ImageView bgImg;
    private FrameLayout dataLayout;
    private FrameLayout iconLayout;
    private FrameLayout bottomLayout;

    private FragmentManager manager;

    /**
     * Each EditView removes itself from its own list through RemoveListener.remove; the text style
     * setters scan only txtViews.
     */
    private List<EditView> imgViews = new ArrayList<>();
    private List<EditView> txtViews = new ArrayList<>();

    private CommonDialog commonDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit);

        // FLAG_SECURE stops screenshots and screen recording of this window and blanks it in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        //初始化 弹窗
        commonDialog = new CommonDialog(this);
        commonDialog.setDesc("当前正在编辑，确认放弃编辑吗？");
        commonDialog.setOk("保留");
        commonDialog.setcancel("放弃");
        // "保留" (ok) only closes the dialog and keeps editing; "放弃" (cancel) closes it and finishes
        // the activity, discarding the edit.
        commonDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object obj) {
                commonDialog.myDismiss();
            }

            @Override
            public void cancel(Object obj) {
                commonDialog.myDismiss();
                finish();
            }
        });

        setTextBlack(false);
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.view_edit));

        // initData reads posterEntity.bg and setBackgroundImg reads posterEntity.txtList directly,
        // so the launching Intent must carry this extra.
        posterEntity = (PosterEntity) getIntent().getSerializableExtra("PosterEntity");
        type[0] = findViewById(R.id.tv_edit_bj);
        type[1] = findViewById(R.id.tv_edit_wz);
        type[2] = findViewById(R.id.tv_edit_sc);
        toggleImg = findViewById(R.id.iv_edit_kg);
        bgImg = findViewById(R.id.iv_edit_bg);
        dataLayout = findViewById(R.id.fl_edit_layout);
        iconLayout = findViewById(R.id.fl_edit_icon);
        bottomLayout = findViewById(R.id.fl_edit_bottom);

        manager = getSupportFragmentManager();
    }

    @Override
    protected void initData() {
        findViewById(R.id.fl_edit_icon).setOnClickListener(this);
        findViewById(R.id.iv_edit_back).setOnClickListener(this);
        // With index still 0, this first call adds the BackgroundFragment to the bottom panel.
        setSelect();
        // Template text boxes are added only from the Glide success callback, so with an empty bg
        // no template text is placed.
        if (!DataUtils.isEmpty(posterEntity.bg)) {
            setBackgroundImg(posterEntity.bg);
        }
        // The bottom panel starts expanded.
        setKg(true);
    }

    /**
     * Highlights the selected tab and clears the others' background, then in one transaction hides
     * the other two fragments. The selected fragment is created and added on first use, and only
     * shown afterwards, so each fragment keeps its state across tab switches.
     */
    private void setSelect() {
        for (int i = 0; i < type.length; i++) {
            type[i].setSelected(index == i);
            if (index == i) {
                type[i].setBackgroundResource(R.drawable.bg_f3f3f3_10dp);
            } else {
                type[i].setBackground(null);
            }
        }

        // commitAllowingStateLoss does not throw if called after state is saved; the change may
        // then be lost on restore.
        FragmentTransaction transaction = manager.beginTransaction();
        if (index == 0) {
            if (txtFragment != null) {
                transaction.hide(txtFragment);
            }
            if (materialFragment != null) {
                transaction.hide(materialFragment);
            }
            if (backgroundFragment == null) {
                backgroundFragment = new BackgroundFragment();
                transaction.add(R.id.fl_edit_bottom, backgroundFragment)
                        .commitAllowingStateLoss();
            } else {
                transaction.show(backgroundFragment)
                        .commitAllowingStateLoss();
            }
        } else if (index == 1) {
            if (backgroundFragment != null) {
                transaction.hide(backgroundFragment);
            }
            if (materialFragment != null) {
                transaction.hide(materialFragment);
            }
            if (txtFragment == null) {
                txtFragment = new TxtFragment();
                transaction.add(R.id.fl_edit_bottom, txtFragment)
                        .commitAllowingStateLoss();
            } else {
                transaction.show(txtFragment)
                        .commitAllowingStateLoss();
            }
        } else if (index == 2) {
            if (backgroundFragment != null) {
                transaction.hide(backgroundFragment);
            }
            if (txtFragment != null) {
                transaction.hide(txtFragment);
            }
            if (materialFragment == null) {
                materialFragment = new MaterialFragment();
                transaction.add(R.id.fl_edit_bottom, materialFragment)
                        .commitAllowingStateLoss();
            } else {
                transaction.show(materialFragment)
                        .commitAllowingStateLoss();
            }
        }

    }

    /**
     * Shows or collapses the bottom panel: WRAP_CONTENT shows it, 0 hides it while keeping the
     * layout in place.
     */
    public void setKg(boolean selected) {
        toggleImg.setSelected(selected);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        if (selected) {
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = 0;
        }
        bottomLayout.setLayoutParams(layoutParams);
    }

    /**
     * This and the following style setters change only the first text view whose isEdit() is true,
     * and the break stops after it; if no view is in edit mode, nothing changes.
     */
    public void setTxtSize(int size) {
        for (int i = 0; i < txtViews.size(); i++) {
            if (txtViews.get(i).isEdit()) {
                txtViews.get(i).setTxtSize(size);
                break;
            }
        }
    }

    public void setTxtGravity(int gravity) {
        for (int i = 0; i < txtViews.size(); i++) {
            if (txtViews.get(i).isEdit()) {
                txtViews.get(i).setTxtGravity(gravity);
                break;
            }
        }
    }

    public void setTxtTypeface(String name) {
        for (int i = 0; i < txtViews.size(); i++) {
            if (txtViews.get(i).isEdit()) {
                // The font is read from assets/fonts/<name> on every call; createFromAsset throws
                // a RuntimeException if that asset does not exist.
                txtViews.get(i).setTxtTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + name));
                break;
            }
        }
    }

    public void setTxtColor(int color) {
        for (int i = 0; i < txtViews.size(); i++) {
            if (txtViews.get(i).isEdit()) {
                txtViews.get(i).setTxtColor(color);
                break;
            }
        }
    }

    public void setTxtAlpha(float alpha) {
        for (int i = 0; i < txtViews.size(); i++) {
            if (txtViews.get(i).isEdit()) {
                txtViews.get(i).setTxtAlpha(alpha);
                break;
            }
        }
    }

    private BackgroundFragment backgroundFragment;
    private TxtFragment txtFragment;
    private MaterialFragment materialFragment;

    /**
     * The zwt drawable shows both while loading and on failure; dontAnimate turns off the
     * transition when the image arrives.
     */
    private RequestOptions options = RequestOptions.errorOf(R.drawable.zwt)
            .placeholder(R.drawable.zwt)
            .dontAnimate();

    /**
     * Calls cleanEdit on every image and text overlay; runs before each user-added view is
     * attached and from every view's update callback.
     */
    private void clearPhotoEdit() {
        for (int i = 0; i < imgViews.size(); i++) {
            imgViews.get(i).cleanEdit();
        }
        for (int i = 0; i < txtViews.size(); i++) {
            txtViews.get(i).cleanEdit();
        }
    }

    /**
     * Adds an empty text box, 152x61dp, no smaller than 100x61dp, placed through
     * setLocation(iconLayout) after the existing overlays leave edit mode.
     */
    public void addTxtView() {
        EditView view = new EditView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DeviceUtils.dip2px(152), DeviceUtils.dip2px(61));
        view.setLayoutParams(layoutParams);
        view.setMinimumWidth(DeviceUtils.dip2px(100));
        view.setMinimumHeight(DeviceUtils.dip2px(61));
        view.setEditText();
        view.setLocation(iconLayout);
        view.setRemoveListener(new EditView.RemoveListener() {
            @Override
            public void remove(EditView editView) {
                txtViews.remove(editView);
            }

            @Override
            public void update() {
                clearPhotoEdit();
            }
        });
        clearPhotoEdit();
        txtViews.add(view);
        iconLayout.addView(view);
    }

    /**
     * Builds a text box from template data; it is sized in dp from entity.w and entity.h and
     * positioned against posterHeight, so it must run only after setBackgroundImg has set that
     * height.
     */
    public void addTxtView(TxtEntity entity) {
        EditView view = new EditView(this);

        // Width floor is 40dp, e.g. entity.w = 20 gives dip2px(20) < dip2px(40), so the box gets
        // dip2px(40).
        int w = DeviceUtils.dip2px(entity.w);
        if (w < DeviceUtils.dip2px(40)) {
            w = DeviceUtils.dip2px(40);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, DeviceUtils.dip2px(entity.h));

        // Alignment 0 maps to START; every other value maps to CENTER_HORIZONTAL.
        if (entity.alignment == 0) {
            layoutParams.gravity = Gravity.START;
        } else if (entity.alignment == 1) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        // Top margin is y times the poster height, e.g. y = 0.25 with posterHeight 800 gives
        // 200px. Centred boxes with x > 0 get no left margin; all others get half of x, e.g. x =
        // 60 gives 30px.
        if (entity.alignment == 1 && entity.x > 0) {
            layoutParams.setMargins(0, (int) (entity.y * posterHeight), 0, 0);
        } else {
            layoutParams.setMargins((int) (entity.x * 0.5), (int) (entity.y * posterHeight), 0, 0);
        }
        view.setLayoutParams(layoutParams);
        view.setMinimumWidth(DeviceUtils.dip2px(40));
        view.setMinimumHeight(DeviceUtils.dip2px(40));
        view.setEditText(entity);
        // The position is reported against dataLayout, although the view is attached to
        // iconLayout.
        view.setLocation((int) entity.x, (int) (entity.y * posterHeight), dataLayout);
        view.setRemoveListener(new EditView.RemoveListener() {
            @Override
            public void remove(EditView editView) {
                txtViews.remove(editView);
            }

            @Override
            public void update() {
                clearPhotoEdit();
            }
        });
        // Unlike the blank-box variant, existing overlays are not cleared here; setBackgroundImg
        // clears them after adding the whole template.
        txtViews.add(view);
        iconLayout.addView(view);
    }

    /**
     * Adds an image overlay whose content is whatever setImageView accepts. It starts at 152x61dp
     * with a 100x100dp minimum, so the minimum height exceeds the initial one.
     */
    public void addImgView(Object object) {
        EditView view = new EditView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DeviceUtils.dip2px(152), DeviceUtils.dip2px(61));
        view.setLayoutParams(layoutParams);
        view.setMinimumWidth(DeviceUtils.dip2px(100));
        view.setMinimumHeight(DeviceUtils.dip2px(100));
        view.setImageView(object);
        view.setLocation(iconLayout);
        view.setRemoveListener(new EditView.RemoveListener() {
            @Override
            public void remove(EditView editView) {
                imgViews.remove(editView);
            }

            @Override
            public void update() {
                clearPhotoEdit();
            }
        });
        clearPhotoEdit();
        imgViews.add(view);
        iconLayout.addView(view);
        // The bottom panel is collapsed after an image is added.
        setKg(false);
    }

    private int posterHeight = 0;//模版背景高度，为了保证文字占用位置匹配

    /**
     * Both listener methods return false, so Glide still places the drawable (or the zwt error
     * image) into bgImg itself. A failed load leaves the poster size and posterHeight unchanged.
     */
    public void setBackgroundImg(String url) {
        Glide.with(bgImg.getContext())
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dataLayout.getLayoutParams();
                        // Height starts at the poster area's current measured height, and width
                        // follows the image ratio. For example, height 1200 with a 1000x1000 image
                        // gives width 1200; at density 3 the cap is 1035px, so width becomes 1035
                        // and height is recomputed to 1035.
                        layoutParams.height = dataLayout.getMeasuredHeight();
                        layoutParams.width = layoutParams.height * resource.getMinimumWidth() / resource.getMinimumHeight();
                        if (layoutParams.width > DeviceUtils.dip2px(345)) {
                            layoutParams.width = DeviceUtils.dip2px(345);
                            layoutParams.height = layoutParams.width * resource.getMinimumHeight() / resource.getMinimumWidth();
                        }
                        // Text positions from the template are fractions of this height, so text
                        // views must only be added after it is set.
                        // 模版文字只在第一次加载背景后添加，更换背景时不再重复添加
                        boolean first = posterHeight == 0;
                        // Later backgrounds start from the already-resized measured height, so
                        // they are fitted within the previous poster height.
                        posterHeight = layoutParams.height;
                        dataLayout.setLayoutParams(layoutParams);
                        for (int i = 0; first && i < posterEntity.txtList.size(); i++) {
                            addTxtView(posterEntity.txtList.get(i));
                        }
                        // Clears edit mode on all overlays after the template text boxes are
                        // added.
                        clearPhotoEdit();
                        return false;
                    }
                }).apply(options).into(bgImg);

    }

    /**
     * Back never finishes directly; it only shows the keep-or-discard dialog.
     */
    @Override
    public void onBackPressed() {
        commonDialog.myShow();
    }

    /**
     * Tab clicks act only when the tab changes; they switch the fragment and re-expand the panel.
     */
    @Override
    public void baseClick(View v) {
        if (v.getId() == R.id.tv_edit_bj) {
            if (index != 0) {
                index = 0;
                setSelect();
                setKg(true);
            }
        } else if (v.getId() == R.id.tv_edit_wz) {
            if (index != 1) {
                index = 1;
                setSelect();
                setKg(true);
            }
        } else if (v.getId() == R.id.tv_edit_sc) {
            if (index != 2) {
                index = 2;
                setSelect();
                setKg(true);
            }
        } else if (v.getId() == R.id.iv_edit_kg) {
            // Flips the panel between expanded and collapsed using the toggle's selected state as
            // the current state.
            setKg(!toggleImg.isSelected());
        } else if (v.getId() == R.id.fl_edit_icon) {
            // A tap on the overlay container outside any box leaves edit mode on all overlays.
            clearPhotoEdit();
        } else if (v.getId() == R.id.iv_edit_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_edit_yl) {
            // Edit mode is cleared on every overlay before the snapshot, so the bitmap of
            // dataLayout is taken with no view in edit mode.
            clearPhotoEdit();
            Bitmap bitmap = BitmapUtils.getViewBp(dataLayout);
            // Only the saved file path is passed to the next screen, not the bitmap itself.
            String path = SaveUtils.saveBitmapCache(bitmap);

            Intent intent = new Intent(getApplicationContext(), PosterDownLoadActivity.class);
            intent.putExtra("path", path);
            startActivity(intent);
        }
    }

}
