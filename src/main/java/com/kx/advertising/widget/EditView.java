/*
 * A floating editor box holds either an EditText or an image at child index 0, beneath a delete
 * icon at the top-left and a resize handle at the bottom-right. While in edit mode it draws a
 * dashed border, moves when dragged and resizes when the handle is dragged, by rewriting its own
 * FrameLayout margins and size. One of the setLocation methods must run after the view is attached
 * to its FrameLayout parent and before the first drag, because touch handling writes into the
 * layout params they capture. Tapping a box that is out of edit mode returns it to edit mode and
 * notifies the RemoveListener.
 */
package com.kx.advertising.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kx.advertising.R;
import com.kx.advertising.entity.TxtEntity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.MyLog;

/**
 * 可移动、缩放的文字或图片编辑框
 */
public class EditView extends FrameLayout implements View.OnClickListener {

    private EditText editText;
    private ImageView photo;
    private Paint paint;
    private float space;
    private ImageView delete;
    private ImageView size;
    /**
     * Chosen on ACTION_DOWN; it also decides whether oldX and oldY hold view-local coordinates (1)
     * or raw screen coordinates (2).
     */
    private int type = 1;//1 放大缩小 2 移动
    private boolean isEdit = true;
    private int textSize = 14;
    private RemoveListener removeListener;
    float oldX, oldY;
    int w, h;
    /**
     * Kept as floats so that sub-pixel drag steps add up before being truncated into the int
     * margins.
     */
    private float mLeft, mTop;
    private FrameLayout.LayoutParams layoutParams;
    private View superImg;
    RequestOptions options = RequestOptions.errorOf(R.drawable.error_img)
            .placeholder(R.drawable.zwt)
            .dontAnimate();

    public EditView(Context context) {
        this(context, null);
    }

    public EditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 移动的父布局
     */
    public void setLocation(View img) {
        // Only the first successful call takes effect; if getLayoutParams is still null, the field
        // stays null and a later call can try again.
        if (layoutParams != null) {
            return;
        }
        superImg = img;
        layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        if (layoutParams != null) {
            // Centers this view over img: with img left 100 and width 600 and this view 200 wide,
            // mLeft is 100 + 200 = 300. This holds only when width and height are explicit pixel
            // sizes.
            mLeft = img.getLeft() + (img.getWidth() - layoutParams.width) / 2;
            mTop = img.getTop() + (img.getHeight() - layoutParams.height) / 2;
            layoutParams.setMargins((int) mLeft, (int) mTop, 0, 0);
        }
    }

    /**
     * 移动的父布局
     */
    public void setLocation(int left, int top, View img) {
        if (layoutParams != null) {
            return;
        }
        superImg = img;
        layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        // Stores the position only; the margins are written on the first drag move.
        mLeft = left;
        mTop = top;
    }

    private void init() {
        // Setting a background clears the ViewGroup's will-not-draw flag, which is what lets
        // onDraw below paint the dashed border.
        setBackgroundColor(getResources().getColor(R.color.color_00000000));
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_FBFBFA));
        paint.setTextSize(textSize);
        paint.setStrokeWidth(DeviceUtils.dip2px(1));
        space = DeviceUtils.dip2px(6);
        paint.setAntiAlias(true);
        // Dashes 15 px long with 15 px gaps, used for the border drawn inset by space on every
        // side.
        DashPathEffect effects = new DashPathEffect(new float[]{15, 15}, 1);
        paint.setPathEffect(effects);
        paint.setStyle(Paint.Style.STROKE);

        delete = new ImageView(getContext());
        delete.setLayoutParams(new LayoutParams(DeviceUtils.dip2px(22), DeviceUtils.dip2px(22)));
        delete.setImageResource(R.drawable.shanchu_cha);
        addView(delete);

        size = new ImageView(getContext());
        size.setImageResource(R.drawable.suofang);
        LayoutParams layoutParams = new LayoutParams(DeviceUtils.dip2px(22), DeviceUtils.dip2px(22));
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        size.setLayoutParams(layoutParams);
        addView(size);

        // onClick identifies the delete icon by this tag; it is the only child given this
        // listener.
        delete.setTag("删除");
        delete.setOnClickListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEdit) {
            canvas.drawRect(space, space, getWidth() - space, getHeight() - space, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children, including the EditText, get the event first; returning true afterwards keeps
        // every later event of the gesture coming here.
        super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isEdit) {
                    // Touching the bottom-right resize icon starts a resize; anywhere else starts a drag.
                    if (ev.getX() >= getWidth() - size.getWidth() && ev.getY() >= getHeight() - size.getHeight()) {
                        type = 1;
                        // Resizing keeps the top-left corner fixed, so local coordinates track the
                        // finger directly.
                        oldX = ev.getX();
                        oldY = ev.getY();
                    } else {
                        // Dragging uses raw screen coordinates because the view itself moves under
                        // the finger, which would shift local coordinates at every step.
                        type = 2;
                        oldX = ev.getRawX();
                        oldY = ev.getRawY();
                    }
                } else {
                    // update() is called before this box switches back to edit mode.
                    if (removeListener != null) {
                        removeListener.update();
                    }
                    isEdit = true;
                    type = 2;
                    oldX = ev.getRawX();
                    oldY = ev.getRawY();
                    delete.setVisibility(View.VISIBLE);
                    size.setVisibility(View.VISIBLE);
                    if (editText != null) {
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isEdit) {
                    if (type == 1) {
                        // The new size is the current size plus finger travel: width 200, oldX 190
                        // and the finger at 210 give 220.
                        w = (int) (getWidth() + ev.getX() - oldX);
                        h = (int) (getHeight() + ev.getY() - oldY);
                        layoutParams.width = w;
                        layoutParams.height = h;
                        // When the size is clamped to the minimum, the anchor stays put, so the
                        // finger must come back past it before the box grows again.
                        if (layoutParams.width < getMinimumWidth()) {
                            layoutParams.width = getMinimumWidth();
                        } else {
                            oldX = ev.getX();
                        }
                        if (layoutParams.height < getMinimumHeight()) {
                            layoutParams.height = getMinimumHeight();
                        } else {
                            oldY = ev.getY();
                        }

                    } else {
                        mLeft += ev.getRawX() - oldX;
                        mTop += ev.getRawY() - oldY;
                        oldX = ev.getRawX();
                        oldY = ev.getRawY();
                        layoutParams.leftMargin = (int) mLeft;
                        layoutParams.topMargin = (int) mTop;
                        MyLog.i(" mLeft  " + mLeft);
                    }
                    // Reapplying the same params object triggers a new layout with the changed
                    // size or margins.
                    setLayoutParams(layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                oldX = 0;
                oldY = 0;
                break;

        }

        return true;
    }

    @Override
    public void onClick(View v) {
        if ("删除".equals(v.getTag())) {
            // A text box is only hidden and stays in its parent with its text; an image box
            // notifies the listener, leaves edit mode and is detached from its parent.
            if (editText != null) {
                setVisibility(GONE);
            } else {
                if (removeListener != null) {
                    removeListener.remove(this);
                }

                cleanEdit();
                ViewGroup group = (ViewGroup) getParent();
                if (group != null)
                    group.removeView(this);
            }

        }
    }

    /**
     * 取消编辑
     */
    public void cleanEdit() {
        isEdit = false;
        delete.setVisibility(GONE);
        size.setVisibility(GONE);
        // Making the EditText unfocusable stops typing while the handles are hidden; invalidate
        // then redraws without the border.
        if (editText != null) {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
        invalidate();
    }

    /**
     * 设置编辑
     */
    public void setEdit(boolean b) {
        if (b) {
            isEdit = true;
            delete.setVisibility(View.VISIBLE);
            size.setVisibility(View.VISIBLE);
            if (editText != null) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
            }
        } else {
            cleanEdit();
        }
    }

    /**
     * 结束编辑，文字为空时隐藏
     */
    public void setEditView() {
        if (editText != null) {
            // An empty text box is hidden rather than kept, and isEdit is left as it was.
            if (DataUtils.isEmpty(editText.getText().toString())) {
                setVisibility(GONE);
                return;
            }
        }
        setEdit(false);
    }

    /**
     * 设置编辑文字
     */
    public void setEditText() {
        // A box holds either text or an image, so any photo is removed first.
        if (photo != null) {
            removeView(photo);
            photo = null;
        }
        isEdit = true;
        // The EditText is built once; later calls keep its existing text and style.
        if (editText == null) {
            editText = new EditText(getContext());
            editText.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            editText.setPadding((int) space * 2, (int) space, (int) space * 2, (int) space);
            // The default of 14 is in sp, the unit setTextSize uses when no unit is given.
            editText.setTextSize(textSize);
            editText.setHint("请输入文字");
            editText.setEllipsize(TextUtils.TruncateAt.END);
            editText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            editText.setHintTextColor(getResources().getColor(R.color.color_FFFFFF));
            editText.setBackground(null);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            // Index 0 puts the content under the delete and resize icons, so those stay on top.
            addView(editText, 0);
        }
    }

    /**
     * 设置编辑文字
     */
    public void setEditText(TxtEntity entity) {
        if (photo != null) {
            removeView(photo);
            photo = null;
        }
        isEdit = true;
        // Entity values are applied only when the EditText is first created; an existing one
        // ignores entity.
        if (editText == null) {
            editText = new EditText(getContext());
            editText.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            editText.setPadding((int) space * 2, (int) space, (int) space * 2, (int) space);
            // entity.size is taken as pixels here, unlike setTxtSize, which uses sp.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, entity.size);
            editText.setText(entity.text);
            editText.setEllipsize(TextUtils.TruncateAt.END);
            editText.setTextColor(entity.color);
            editText.setHint("请输入文字");
            editText.setHintTextColor(getResources().getColor(R.color.color_FFFFFF));
            editText.setBackground(null);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            addView(editText, 0);
        }
    }

    /**
     * 设置图片
     */
    public void setImageView(Object data) {
        if (editText != null) {
            removeView(editText);
            editText = null;
        }
        isEdit = true;
        if (photo == null) {
            photo = new ImageView(getContext());
            photo.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            photo.setPadding((int) space, (int) space, (int) space, (int) space);
            addView(photo, 0);
        }
        // thumbnail(0.5f) shows a half-resolution load first; options supply the placeholder and
        // error images and turn off the fade.
        Glide.with(getContext()).load(data).thumbnail(0.5f).apply(options).into(photo);
    }

    /**
     * 设置字体的大小
     *
     * @param size
     */
    public void setTxtSize(int size) {
        // Needs a prior setEditText call, as do the other setTxt methods, since editText is null
        // for an image box.
        editText.setTextSize(size);
    }

    /**
     * 设置字体是否居中 居下 居上
     */
    public void setTxtGravity(int gravity) {
        // Vertical centering is always kept; gravity adds only the horizontal part.
        editText.setGravity(Gravity.CENTER_VERTICAL | gravity);
    }

    /**
     * 设置字体字体类型
     *
     * @param typeface
     */
    public void setTxtTypeface(Typeface typeface) {
        editText.setTypeface(typeface);
    }

    /**
     * 设置字体的颜色
     *
     * @param color
     */
    public void setTxtColor(int color) {
        editText.setTextColor(color);
        editText.setHintTextColor(color);
    }

    /**
     * 设置透明度
     *
     * @param alpha
     */
    public void setTxtAlpha(float alpha) {
        editText.setAlpha(alpha);
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * update() fires when an idle box is tapped back into edit mode; remove() fires just before an
     * image box detaches itself.
     */
    public interface RemoveListener {
        void update();

        void remove(EditView editView);
    }
}
