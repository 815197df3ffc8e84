/*
 * Paints a filled circle centered in the view, in a settable color that starts from the
 * color_F3F3F3 resource.
 */
package com.kx.advertising.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.kx.advertising.R;
import com.yc.basis.utils.DeviceUtils;

public class RoundView extends View {

    private Paint paint;
    private int color;
    /**
     * Subtracted from the width to get the diameter, leaving a margin around the circle.
     */
    private int inset = DeviceUtils.dip2px(10);

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        color = getResources().getColor(R.color.color_F3F3F3);
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        this.color = color;
        // The paint and the field are kept in step, and invalidate redraws the circle with the new
        // color.
        paint.setColor(color);
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius comes from the width alone: a width of 100 px with a 30 px inset gives radius
        // 35, so a view taller than it is wide still gets a circle sized by its width.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() - inset) / 2f, paint);
    }
}
