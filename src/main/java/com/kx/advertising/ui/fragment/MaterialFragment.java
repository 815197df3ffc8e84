/*
 * Lets the user add an image to the EditActivity canvas, either from a built-in material category
 * or from the photo gallery. A horizontal row of category names drives a four-column grid below
 * it. Tapping category i refills mData from JsonUtil.icons under that name. Position 0 instead
 * checks storage permission and opens SelectPhotoActivity, whose pick comes back through
 * onActivityResult. Both routes end in activity.addImgView with a single string.
 */
package com.kx.advertising.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kx.advertising.R;
import com.kx.advertising.adapter.MaterialAdapter;
import com.kx.advertising.adapter.TypeMaterialAdapter;
import com.kx.advertising.ui.EditActivity;
import com.kx.advertising.util.JsonUtil;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.ui.SelectPhotoActivity;
import com.yc.basis.utils.PermissionUtils;

import java.util.ArrayList;

/**
 * 素材
 */
public class MaterialFragment extends BaseFragment {

    private EditActivity activity;

    private RecyclerView type, rlv;
    private TypeMaterialAdapter typeAdapter;
    private MaterialAdapter adapter;

    /**
     * Order matters: index 0 is the gallery entry handled apart in initData, and every other entry
     * is used as a key into JsonUtil.icons.
     */
    private ArrayList<String> types = new ArrayList<>();
    private ArrayList<String> mData = new ArrayList<>();
    /**
     * Request code for SelectPhotoActivity; onActivityResult acts on a result only when it carries
     * this code and RESULT_OK.
     */
    private final int code = 1010;

    @Override
    protected int setLayout() {
        return R.layout.fragment_material;
    }

    @Override
    protected void initView() {
        activity = (EditActivity) getActivity();

        type = findViewById(R.id.rlv_material_type);
        type.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        types.add("相册图片");
        types.add("装饰");
        types.add("卡通");
        types.add("清新");
        types.add("人物");
        types.add("边框");
        types.add("线条");
        types.add("漂浮");
        typeAdapter = new TypeMaterialAdapter(getContext(), types);
        type.setAdapter(typeAdapter);


        // The grid starts on index 1, the first category, because index 0 opens the gallery
        // instead of listing icons.
        mData.addAll(JsonUtil.icons.get(types.get(1)));
        rlv = findViewById(R.id.rlv_material);
        rlv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new MaterialAdapter(getContext(), mData);
        rlv.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == code && resultCode == Activity.RESULT_OK) {
            // SelectPhotoActivity is launched with max and min both 1, so the first element of the
            // returned "data" list is the picked image.
            ArrayList<String> url = data.getStringArrayListExtra("data");
            activity.addImgView(url.get(0));
        }
    }

    /**
     * Asks PermissionUtils whether the media-read permissions are held, giving it the explanatory
     * message and the request code; the gallery opens only when this returns true.
     */
    private boolean isPermission(int code) {
        return PermissionUtils.isPermission(
                getActivity(), "该操作需要存储权限，用于获取本地图片", PermissionUtils.mediaReadPermissions(), code);

    }

    @Override
    protected void initData() {
        typeAdapter.setRecyclerOnIntemClickListener((view, i) -> {
            // The gallery entry never changes typeAdapter.index, so the highlighted category stays
            // as it was.
            if (i == 0) {
                if (isPermission(11010)) {
                    Intent intent = new Intent(getActivity(), SelectPhotoActivity.class);
                    intent.putExtra("max", 1);
                    intent.putExtra("min", 1);
                    startActivityForResult(intent, code);
                }
            } else {
                // Re-tapping the selected category does nothing. Otherwise mData is cleared and
                // refilled, not reassigned, so it stays the list the adapter was built with.
                if (typeAdapter.index != i) {
                    typeAdapter.index = i;
                    typeAdapter.notifyDataSetChanged();
                    mData.clear();
                    mData.addAll(JsonUtil.icons.get(types.get(i)));
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // A tapped material is added to the canvas by its string from mData.
        adapter.setRecyclerOnIntemClickListener((view, i) -> {
            activity.addImgView(mData.get(i));
        });
    }

    @Override
    public void baseClick(View view) {
    }
}
