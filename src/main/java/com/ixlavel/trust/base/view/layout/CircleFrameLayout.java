/*
 * Clips the drawing of its children to a rounded rectangle inset by the padding. Radii come from
 * XML attributes or the setters and are stored as x/y pairs in radii, which rebuildClipPath or
 * onSizeChanged turn into clipPath. dispatchDraw applies that path, clipping the canvas directly
 * on newer SDKs and masking an offscreen layer with a DST_IN paint on older ones.
 */
package com.ixlavel.trust.base.view.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixlavel.trust.base.R;

/**
 * 圆角FrameLayout，对子View的绘制做圆角裁剪
 */
public class CircleFrameLayout extends FrameLayout {
    // 左上,右上，右下，左下角圆角大小
    private float radii[] = new float[8];
    // 画笔
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 路径
    private Path clipPath;

    public CircleFrameLayout(Context context) {
        this(context, null);
    }

    public CircleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A fill style makes drawPath cover the whole rounded area, so the mask keeps every child
        // pixel inside it.
        paint.setStyle(Paint.Style.FILL);
        // Xfermode 设置成DST_IN，只保留与路径重叠的部分
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        clipPath = new Path();
        readAttributes(context, attrs);
    }

    /**
     * 读取配置属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleFrameLayout);
        // A positive cfl_radius sets all four corners; only when it is zero or absent are the
        // per-corner attributes read, each defaulting to 0, a square corner.
        float radius = typedArray.getDimensionPixelOffset(R.styleable.CircleFrameLayout_cfl_radius, 0);
        if (radius > 0) {
            setRadius(radius);
        } else {
            float topLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.CircleFrameLayout_cfl_topLeftRadius, 0);
            float topRightRadius = typedArray.getDimensionPixelOffset(R.styleable.CircleFrameLayout_cfl_topRightRadius, 0);
            float bottomLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.CircleFrameLayout_cfl_bottomLeftRadius, 0);
            float bottomRightRadius = typedArray.getDimensionPixelOffset(R.styleable.CircleFrameLayout_cfl_bottomRightRadius, 0);
            setCornerRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
        }
        typedArray.recycle();
    }

    /**
     * 设置圆角值
     */
    public void setRadius(float radius) {
        for (int i = 0; i < radii.length; i++) {
            radii[i] = radius;
        }
        rebuildClipPath();
        postInvalidate();
    }

    /**
     * 按当前尺寸和圆角重建裁剪路径
     */
    private void rebuildClipPath() {
        clipPath.reset();
        // Before the first layout getWidth and getHeight are 0, so a path built from the
        // constructor stays degenerate until onSizeChanged rebuilds it at the real size.
        clipPath.addRoundRect(new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom()), radii, Path.Direction.CW);
    }

    /**
     * 设置圆角值
     */
    public void setCornerRadii(float radiusTopLeft, float radiusTopRight, float radiusBottomRight, float radiusBottomLeft) {
        // clipPath is rebuilt here and in onSizeChanged, so new radii apply at once.
        radii[0] = radiusTopLeft;
        // Each corner takes two slots, x then y, in the order top-left, top-right, bottom-right,
        // bottom-left that addRoundRect expects.
        radii[1] = radiusTopLeft;
        radii[2] = radiusTopRight;
        radii[3] = radiusTopRight;
        radii[4] = radiusBottomRight;
        radii[5] = radiusBottomRight;
        radii[6] = radiusBottomLeft;
        radii[7] = radiusBottomLeft;
        rebuildClipPath();
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Newer SDKs clip the canvas directly. Older ones draw the children into an offscreen
        // layer and paint the path with DST_IN so only the pixels under it survive; restore then
        // composites the masked layer.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            canvas.clipPath(clipPath);
            super.dispatchDraw(canvas);
        } else {
            canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null,
                    Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.drawPath(clipPath, paint);
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        RectF rectF = new RectF();
        rectF.left = getPaddingLeft();
        rectF.top = getPaddingTop();
        // Example: a 300 by 200 view with 10 px padding on every side gets the rect 10,10,290,190.
        rectF.right = w - getPaddingRight();
        rectF.bottom = h - getPaddingBottom();
        clipPath.reset();
        clipPath.addRoundRect(rectF, radii, Path.Direction.CW);//重点在这个方法
    }
}
