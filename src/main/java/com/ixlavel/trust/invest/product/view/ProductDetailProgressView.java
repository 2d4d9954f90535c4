/*
 * Draws a sale progress value as an arc over the top of a circle, with a bubble showing the number
 * at the arc's tip, and can switch to two icon-centred styles instead. Setters store state (target
 * progress, style flags, icon URL) and request a redraw. onDraw then sizes the arc from the view
 * size if needed and picks one of three branches: overlay first, then backing, then normal
 * progress. Progress is either set at once or counted up by a ValueAnimator that drives
 * animatedProgress, while setIcon loads a bitmap asynchronously and redraws when it arrives. All
 * branches share and mutate the same paints.
 */
package com.ixlavel.trust.invest.product.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixlavel.trust.invest.R;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.glide.ImageListener;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.StringUtils;

public class ProductDetailProgressView extends View {
    // 内圆环颜色
    private int trackColor = Color.GRAY;
    // 外圆环宽度
    private int trackWidth = 8;
    // 圆环颜色
    private int progressColor = Color.RED;
    // 圆环进度宽度
    private int progressWidth = 12;
    // 画笔
    private Paint trackPaint;
    /**
     * Strokes the progress arc, and onDraw switches it to FILL to paint the bubble, so onDraw sets
     * it back to STROKE before each arc.
     */
    private Paint progressPaint;
    /**
     * White text for the number inside the bubble; its size, set in initPaints, also determines
     * textRadius.
     */
    private Paint textPaint;
    // 圆弧范围
    private RectF arcBounds;
    // 文字尺寸
    private float textSize = 10;
    // 圆圈半径值
    private float textRadius = 0;
    // 半圆圈弧线半径
    private int arcRadius = 0;
    //上下间距
    private int verticalPadding = 0;

    /**
     * Canvas angles run in degrees clockwise from 3 o'clock because y grows downward. The arc
     * therefore runs from 170 to 370 degrees: over the top of the circle, starting and ending 10
     * degrees below the horizontal on each side.
     */
    private static final int START_ANGLE = 170;
    /**
     * Sweep for a full 100 progress; toSweepAngle scales progress onto 0..200 degrees.
     */
    private static final int SWEEP_ANGLE = 200;
    /**
     * Target value. It is clamped to 0..100 only when turned into an angle, so 150 draws a full
     * arc while the bubble still reads 150.
     */
    private int progress = 0;
    /**
     * Value actually drawn; it equals progress except while progressAnimator is counting up from
     * 0.
     */
    private int animatedProgress = 0;
    /**
     * Backing style draws a thick track with the icon at its top and no progress; setProgress and
     * setProgressAnimated clear it.
     */
    private boolean backingStyle = false;
    /**
     * Last bitmap delivered for iconUrl. It is null until a load finishes, and drawCenteredBitmap
     * draws nothing while it is null.
     */
    private Bitmap iconBitmap = null;
    private boolean progressVisible = true;//进度是否可见
    /**
     * onDraw only checks whether this is non-null, and a non-null value selects the dotted-track
     * style ahead of all others; no method in this class sets it back to null.
     */
    private Bitmap overlayBitmap;
    /**
     * URL of the latest setIcon call, used to drop the results of older loads that finish late.
     */
    private String iconUrl;
    /**
     * Running count-up animation, kept so that reset, setProgress and animateProgress can cancel
     * it before a new value takes over.
     */
    private ValueAnimator progressAnimator;

    /**
     * Each constructor finishes with initPaints, so the paints exist before any setter or draw
     * uses them.
     */
    public ProductDetailProgressView(Context context) {
        super(context);
        initPaints(context, null);
    }

    public ProductDetailProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }

    public ProductDetailProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs);
    }

    /**
     * Cancels the animation first so a late update cannot set animatedProgress again, then hides
     * the bubble and leaves backing style. iconBitmap and overlayBitmap are kept, so the overlay
     * style still wins if it was enabled.
     */
    public void reset() {
        if (progressAnimator != null) progressAnimator.cancel();
        progressVisible = false;
        backingStyle = false;
        progress = 0;
        animatedProgress = 0;
        invalidate();
    }


    /**
     * 设置图标兼进度，一步到位
     *
     * @param progress
     * @param icon
     */
    public void setProgressWithIcon(int progress, String icon) {
        // Progress is applied before the icon starts loading. setProgress clears backing style, so
        // the icon appears only if the overlay style is on.
        setProgress(progress);
        setIcon(icon);
    }

    /**
     * Stores the values in the fields as well as on the paints, because onDraw reapplies
     * trackWidth or progressWidth to trackPaint on every pass.
     */
    public void setColors(int trackColor, int trackWidth, int progressColor, int progressWidth) {
        this.trackColor = trackColor;
        this.trackWidth = trackWidth;
        this.progressColor = progressColor;
        this.progressWidth = progressWidth;
        trackPaint.setColor(trackColor);
        trackPaint.setStrokeWidth(trackWidth);
        progressPaint.setColor(this.progressColor);
        progressPaint.setStrokeWidth(this.progressWidth);
        invalidate();
    }

    /**
     * Builds the three paints with round caps so arc ends are rounded. textRadius is computed last
     * because getTextProgressRadius measures text with textPaint's final size.
     */
    private void initPaints(Context context, AttributeSet attrs) {
        // 外圆环画笔
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(trackWidth);
        trackPaint.setColor(trackColor);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        // 圆环画笔
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // 文字画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The default of 10 is replaced here by 11dp converted to pixels, before anything measures
        // text.
        textSize = DimenUtil.dp2px(11.0f);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);

        // 初始化圆的半径
        textRadius = getTextProgressRadius();
    }

    /**
     * 绘制居中的图片
     *
     * @param paint
     * @param imageBitmap
     * @param x
     * @param y
     */
    private void drawCenteredBitmap(Canvas canvas, Paint paint, Bitmap imageBitmap, float x, float y) {
        // The icon may still be loading, so a null bitmap draws nothing.
        if (imageBitmap == null) {
            return;
        }

        // Subtracting half the size moves the top-left corner so the bitmap's centre lands on (x,
        // y): a 90x90 bitmap at (120, 30) is drawn from (75, -15).
        int w = imageBitmap.getWidth() / 2;
        int h = imageBitmap.getHeight() / 2;
        canvas.drawBitmap(imageBitmap, x - w, y - h, paint);
    }


    /**
     * 在指定区域绘制文字
     *
     * @param canvas
     * @param textPaint
     * @param rect
     */
    private void drawTextInRect(Canvas canvas, Paint textPaint, String text, RectF rect, boolean isProgress) {
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Places the baseline so that the span from fm.top to fm.bottom is centred in rect. fm.top
        // is negative, so subtracting it moves from the top of that centred span down to the
        // baseline.
        float startY = rect.top + ((rect.bottom - rect.top) - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;

        // Progress text is centred on the rect's centre, and other text starts at its left edge;
        // the alignment stays set on the paint afterwards.
        if (isProgress) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, rect.centerX(), startY, textPaint);
        } else {
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(text, rect.left, startY, textPaint);
        }
    }

    private float toSweepAngle(int progress) {
        // Clamps to 0..100, then scales onto SWEEP_ANGLE: 45 gives 90 degrees, 150 gives 200, and
        // -5 gives 0.
        if (progress < 0) progress = 0;
        if (progress > 100) progress = 100;
        return (float) SWEEP_ANGLE * progress / 100;
    }

    /**
     * 获得指定角度的坐标
     *
     * @param angle
     * @return
     */
    private float[] getArcPoint(int angle) {
        float[] point = {arcBounds.centerX(), arcBounds.centerY()};
        if (arcBounds == null) {
            return point;
        }
        // Converts the angle to a screen point at arcRadius from the bounds centre. For a 240x240
        // view the centre is (120, 170), so 270 degrees gives (120, 30), the top of the arc.
        float centerX = arcBounds.centerX();
        float pointX = (float) (centerX + arcRadius * Math.cos(angle * Math.PI / 180));
        float centerY = arcBounds.centerY();
        float pointY = (float) (centerY + arcRadius * Math.sin(angle * Math.PI / 180));
        point[0] = pointX;
        point[1] = pointY;
        return point;
    }

    /**
     * 获取进度对应的坐标
     *
     * @param progress
     * @return
     */
    private float[] getProgressPoint(int progress) {
        float[] point = {arcBounds.centerX(), arcBounds.centerY()};
        if (arcBounds == null) {
            return point;
        }
        float centerX = arcBounds.centerX();
        // Adds START_ANGLE to the progress sweep: 50 maps to 170 + 100 = 270 degrees, the apex
        // where the icon is drawn, and 0 maps to the left end at 170.
        float pointX = (float) (centerX + arcRadius * Math.cos((toSweepAngle(progress) + START_ANGLE) * Math.PI / 180));
        float centerY = arcBounds.centerY();
        float pointY = (float) (centerY + arcRadius * Math.sin((toSweepAngle(progress) + START_ANGLE) * Math.PI / 180));
        point[0] = pointX;
        point[1] = pointY;
        return point;
    }

    /**
     * 获得超出的高度
     *
     * @return
     */
    private float getExceedHeight() {
        float[] point = getProgressPoint(START_ANGLE);
        float upPointY = point[1];
        return Math.abs(upPointY - arcBounds.centerY());
    }


    /**
     * 获取控件高度
     *
     * @return
     */
    private int getGraphHeight() {
        // verticalPadding is removed from both top and bottom, and the arc is sized from this
        // height rather than from getHeight.
        return getHeight() - verticalPadding * 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the bounds makes the next onDraw recompute arcRadius and arcBounds for the new
        // size.
        arcBounds = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //计算圆弧范围
        if (arcBounds == null) {
            // Bounds are computed on the first draw after each size change.
            // For a 240x240 view: the radius is 120+20 = 140 and the bounds are (-20, 30, 260,
            // 310). The circle is wider than the view, and only its upper arc is drawn.
            int minValue = Math.min(getWidth(), getGraphHeight());
            int radio = 12;
            arcRadius = (int) (minValue / 2f + minValue / (float) radio);
            int diameter = arcRadius * 2;
            // lineSpace, a twelfth of minValue (20 px for 240), moves the bounds up. The int
            // arithmetic in the RectF arguments divides before converting to float, so odd
            // differences lose half a pixel.
            int lineSpace = minValue / radio;
            arcBounds = new RectF((getWidth() - diameter) / 2, (getGraphHeight() - arcRadius) / 2 - lineSpace, (getWidth() - diameter) / 2 + diameter, (getGraphHeight() - arcRadius) / 2 - lineSpace + diameter);
        }


        // A non-null overlayBitmap takes priority over backingStyle and progress: this branch
        // draws a full track, five dots and the icon, but no progress arc or bubble. It changes
        // trackPaint's colour and width and switches it to FILL, and those changes stay on the
        // shared paint.
        if (overlayBitmap != null) {
            trackPaint.setColor(Color.parseColor("#fdf4f1"));
            trackPaint.setStrokeWidth(trackWidth);
            trackPaint.setStyle(Paint.Style.STROKE);
            // The literal 170 and 200 equal START_ANGLE and SWEEP_ANGLE, so this draws the whole
            // track.
            canvas.drawArc(arcBounds, 170, 200, false, trackPaint);
            // Dots sit at both ends (170, 370), at the top (270) and on each side (210, 330),
            // spaced 40, 60, 60 and 40 degrees apart.
            int[] angles = new int[]{170, 210, 270, 330, 370};
            trackPaint.setColor(Color.parseColor("#f6e5df"));
            trackPaint.setStyle(Paint.Style.FILL);
            trackPaint.setStrokeWidth(0);
            for (int i = 0; i < 5; i++) {
                float[] pointPoint = getArcPoint(angles[i]);
                // The radius is half of trackWidth in int division, so the default 8 gives 4 and
                // each dot matches the line's thickness.
                canvas.drawCircle(pointPoint[0], pointPoint[1], trackWidth / 2, trackPaint);
            }
            // getProgressPoint(50) is the top of the arc, so the icon is centred on the apex.
            drawCenteredBitmap(canvas, null, iconBitmap, getProgressPoint(50)[0], getProgressPoint(50)[1]);
        } else if (backingStyle) {
            // Backing style strokes the track at progressWidth, which with the defaults is 12
            // instead of 8, and shows the icon on top with no progress.
            trackPaint.setStrokeWidth(progressWidth);
            canvas.drawArc(arcBounds, 170, 200, false, trackPaint);
            drawCenteredBitmap(canvas, null, iconBitmap, getProgressPoint(50)[0], getProgressPoint(50)[1]);
        } else {
            // The width is reset here because the backing branch may have left trackPaint at
            // progressWidth.
            trackPaint.setStrokeWidth(trackWidth);
            // 绘制外圆环
            canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
            // 绘制进度
            if (progress >= 0) {
                // Restores STROKE, because the bubble fill below switches progressPaint to FILL on
                // every frame.
                progressPaint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(arcBounds, START_ANGLE, toSweepAngle(animatedProgress), false, progressPaint);

                // The bubble sits on the tip of the arc drawn so far, so it moves with
                // animatedProgress during a count-up.
                if (progressVisible) {
                    float[] progressPoint = getProgressPoint(animatedProgress);
                    progressPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(progressPoint[0], progressPoint[1], textRadius, progressPaint);
                    // 文字区域
                    RectF rectF = new RectF(progressPoint[0] - textRadius,
                            progressPoint[1] - textRadius,
                            progressPoint[0] + textRadius,
                            progressPoint[1] + textRadius);
                    // 绘制文字
                    drawTextInRect(canvas, textPaint, String.valueOf(animatedProgress), rectF, true);
                }
            }
        }
    }

    /**
     * Redraws before starting the icon load, so the track shows while the bitmap is fetched. A
     * running progressAnimator is not cancelled here, but the backing branch never draws
     * animatedProgress.
     */
    public void setBackingProgressStyle(String iconURL) {
        this.backingStyle = true;
        progressVisible = false;
        this.progress = 0;
        this.animatedProgress = 0;
        invalidate();
        setIcon(iconURL);
    }

    public void setEnableStyle2(int bitmapId) {
        // Decodes the drawable resource. Once it is non-null, onDraw uses the overlay style
        // whatever backingStyle or progress say.
        overlayBitmap = BitmapFactory.decodeResource(getResources(), bitmapId);
        invalidate();
    }


    public void setIcon(String url) {
        // An empty URL changes nothing, so the current iconUrl and iconBitmap stay.
        if (!StringUtils.isEmpty(url)) {
            iconUrl = url;
            // Requests a 45dp square bitmap. Failures and clears are ignored, so the previous icon
            // stays on screen.
            ImageLoader.loadWithListener(url, DimenUtil.dp2px(45f), DimenUtil.dp2px(45f), null, new ImageListener() {
                @Override
                public void onResourceReady(Bitmap bitmap) {
                    // Drops the result if setIcon has since been called with another URL, so a
                    // slow older load cannot replace a newer icon.
                    if (!url.equals(iconUrl)) return;
                    iconBitmap = bitmap;
                    // Unlike invalidate, postInvalidate may be called from outside the UI thread.
                    postInvalidate();
                }

                @Override
                public void onSizeReady(int i, int i1) {

                }

                @Override
                public void onLoadFailed(@Nullable Drawable drawable) {

                }

                @Override
                public void onLoadCleared(@Nullable Drawable drawable) {

                }
            });
        }
    }

    /**
     * Shows the value at once. A running animation is cancelled so it cannot overwrite
     * animatedProgress afterwards, and backing style is turned off.
     */
    public void setProgress(int progress) {
        this.progressVisible = true;
        this.backingStyle = false;
        if (progressAnimator != null) progressAnimator.cancel();
        this.progress = progress;
        this.animatedProgress = progress;
        invalidate();
    }

    public void setProgressAnimatedWithIcon(int progress, int delay, String icon) {
        setProgressAnimated(progress, delay);
        setIcon(icon);
    }

    /**
     * isAnimate picks the animated path, which honours delay, or the immediate path, which ignores
     * delay.
     */
    public void setProgressAndIcon(int progress, int delay, String icon, boolean isAnimate) {
        if (isAnimate) {
            setProgressAnimatedWithIcon(progress, delay, icon);
        } else {
            setProgressWithIcon(progress, icon);
        }
    }

    /**
     * 设置进度，带动画
     *
     * @param progress
     */
    public void setProgressAnimated(int progress, int delay) {
        // Sets the target but leaves animatedProgress alone; only the animator's updates change
        // it.
        this.progressVisible = true;
        this.backingStyle = false;
        this.progress = progress;
        animateProgress(delay);
    }


    /**
     * 添加进度条动画
     *
     * @param delay
     */
    public void animateProgress(int delay) {
        // Cancelling first stops an older animator from mixing its values with the new one.
        if (progressAnimator != null) progressAnimator.cancel();
        // Counts up from 0 to the target on every call, even if a value is already shown.
        ValueAnimator animator = ValueAnimator.ofInt(0, progress);
        progressAnimator = animator;
        // The duration scales with the target at 8 ms per point: 50 takes 400 ms and 100 takes 800
        // ms.
        animator.setDuration((long) (progress * 800 / 100.0f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame copies the animator's int value into animatedProgress and redraws.
                animatedProgress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        // ValueAnimator reads the delay in milliseconds before the count-up begins.
        animator.setStartDelay(delay);
        animator.start();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 240 px is used unless the parent gives an exact size; AT_MOST also gets 240, whatever
        // its limit.
        int defaultHeight = 240;
        int defaultWidth = 240;

        // 获取父布局给定的宽度
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        // 设置视图宽度
        int viewWidth = defaultWidth;
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.UNSPECIFIED) {
            viewWidth = defaultWidth;
        }

        // 获取父布局给定的高度
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // 设置视图高度
        int viewHeight = defaultHeight;
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.UNSPECIFIED) {
            viewHeight = defaultHeight;
        }

        // 设置测量尺寸
        setMeasuredDimension(viewWidth, viewHeight);
    }


    /**
     * 获取文字进度的半径
     *
     * @return
     */
    private float getTextProgressRadius() {
        float max = textPaint.measureText("000");
        // Half the width of "000" plus the size_line dimension, so three digits such as 100 fit
        // inside the bubble.
        return max / 2 + getContext().getResources().getDimensionPixelOffset(R.dimen.size_line);
    }


    /**
     * 获取当前进度
     *
     * @return
     */
    public int getProgress() {
        // Returns the target, not the value shown partway through an animation.
        return progress;
    }

}
