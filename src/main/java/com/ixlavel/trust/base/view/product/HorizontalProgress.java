/*
 * Draws a horizontal progress track whose filled part ends at a sliding label box that shows "N%".
 * Colors, stroke height and text size are read from XML attributes, or from defaults when there
 * are none, while the view is built. onMeasure stores the width, the left and right padding and
 * the vertical center, and onDraw reads them. Progress is either set directly or animated up from
 * 0 by one reused ValueAnimator, whose update listener writes the progress field and calls
 * invalidate.
 */
package com.ixlavel.trust.base.view.product;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

import com.ixlavel.trust.base.R;
import com.syvilor.common.util.DimenUtil;

/**
 * 水平进度条
 */
public class HorizontalProgress extends View {
    /**
     * Reused by every startProgressAnimation call, which cancels a running animation before it
     * reconfigures this one.
     */
    private ValueAnimator animator; // 进度动画
    private int viewWidth; // View宽度

    private static final int DEFAULT_PROGRESS_COLOR = 0xffdf4e47; // 进度的颜色
    private static final int DEFAULT_BG_COLOR = 0xfffff3ef; // 背景颜色
    private static final int DEFAULT_TEXT_SIZE = 24; // 文字大小
    private static final int INITIAL_PROGRESS = 0; // 初始进度
    /**
     * Stroke thickness in pixels, replaced by applyAttributes; onMeasure uses it for height and
     * onDraw uses it to inset the label box and text.
     */
    private int strokeWidth = 3; // 宽度
    private int progress = INITIAL_PROGRESS; // 进度
    private Paint backgroundPaint; // 背景画笔
    private Path progressPath; // 进度路径
    private Paint progressPaint; // 进度画笔
    private Path backgroundPath; // 背景路径
    private Paint textPaint; // 显示文字的画笔
    /**
     * Horizontal space kept for the percentage box just past the progress point; onDraw uses it to
     * place the box and to decide when to pin it at either end.
     */
    private int labelWidth; //存放文字的标签的宽度 text_bg
    private int thumbHeight; //滑块的高度 text_bg
    private int paddingLeftPx; //左侧padding
    private int paddingRightPx; //右侧padding

    private static final int DEFAULT_HEIGHT = 3;
    /**
     * Half of the measured height, set in onMeasure; onDraw draws every line, the box and the text
     * around it.
     */
    private int centerY;

    public HorizontalProgress(Context context) {
        this(context, null);
    }

    public HorizontalProgress(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HorizontalProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        animator = new ValueAnimator();

        progressPath = new Path();
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        backgroundPath = new Path();
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();

        labelWidth = DimenUtil.dp2px(26f);
        thumbHeight = DimenUtil.dp2px(14f);
        // Must run after the paints above exist, because it writes colors, stroke widths and text
        // size into them.
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(
                    attrs, R.styleable.HorizontalProgress
            );

            // 进度条颜色
            int progressColorResourceId = attributes.getResourceId(
                    R.styleable.HorizontalProgress_hp_progressColor, -1
            );
            int progressColor;
            // getResourceId gives -1 when the attribute is a literal color or is not set, so
            // getColor then reads the literal or falls back to the default; otherwise the
            // referenced color resource is resolved.
            if (progressColorResourceId == -1) {
                progressColor = attributes.getColor(
                        R.styleable.HorizontalProgress_hp_progressColor, DEFAULT_PROGRESS_COLOR
                );
            } else {
                int idFromStyle = attributes.getResourceId(
                        R.styleable.HorizontalProgress_hp_progressColor, -1
                );
                progressColor = getResources().getColor(idFromStyle);
            }
            setProgressColor(progressColor);

            // 背景条颜色
            int bgColorResourceId = attributes.getResourceId(
                    R.styleable.HorizontalProgress_hp_progressBackgroundColor, -1
            );
            int bgColor;
            if (bgColorResourceId == -1) {
                bgColor = attributes.getColor(
                        R.styleable.HorizontalProgress_hp_progressBackgroundColor, DEFAULT_BG_COLOR
                );
            } else {
                int bgColorFromId = attributes.getResourceId(
                        R.styleable.HorizontalProgress_hp_progressBackgroundColor, -1
                );
                bgColor = getResources().getColor(bgColorFromId);
            }
            setProgressBgColor(bgColor);

            // 进度条的高度
            int height = attributes.getDimensionPixelOffset(
                    R.styleable.HorizontalProgress_hp_progressHeight, DEFAULT_HEIGHT
            );
            // Kept in the field as well as on both paints, because onMeasure and onDraw size the
            // view and the label box from it.
            strokeWidth = height;
            progressPaint.setStrokeWidth(height);
            backgroundPaint.setStrokeWidth(height);

            //显示文字的大小
            int textSize = attributes.getDimensionPixelOffset(
                    R.styleable.HorizontalProgress_hp_descTextSize, DEFAULT_TEXT_SIZE
            );
            textPaint.setTextSize(textSize);
            attributes.recycle();
        } else {
            // Without attributes the default height and text size are used as raw pixel values.
            setProgressColor(DEFAULT_PROGRESS_COLOR);
            setProgressBgColor(DEFAULT_BG_COLOR);
            strokeWidth = DEFAULT_HEIGHT;
            progressPaint.setStrokeWidth(DEFAULT_HEIGHT);
            backgroundPaint.setStrokeWidth(DEFAULT_HEIGHT);
            textPaint.setTextSize(DEFAULT_TEXT_SIZE);
        }
    }

    /**
     * 用动画显示
     */
    public void setProgressAnimated(boolean visible, @IntRange(from = 0, to = 100) int progress) {
        // Uses a fixed full-scale duration of 500 ms and no start delay.
        this.startProgressAnimation(visible, progress, 500, 0);
    }

    /**
     * 用动画显示，并带有延迟
     */
    public void setProgressAnimatedWithDelay(boolean visible,
                                             @IntRange(from = 0, to = 100) int progress,
                                             int delay) {
        this.startProgressAnimation(visible, progress, 500, delay);
    }

    public void startProgressAnimation(boolean visible,
                                       @IntRange(from = 0, to = 100) int progress,
                                       int duration, int delay) {
        if (visible) {
            if (animator.isRunning()) {
                animator.cancel();
            }
            // 从初始进度到目标进度
            animator.setIntValues(INITIAL_PROGRESS, progress);

            // 设置持续时间
            long expectDuration = (long) (duration * progress / 100f);
            animator.setDuration(expectDuration);

            // Drops the listener from an earlier call, so repeated calls never stack several
            // listeners that write progress.
            animator.removeAllUpdateListeners();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    HorizontalProgress.this.progress =
                            (int) valueAnimator.getAnimatedValue();
                    invalidate();
                }
            });

            // 设置延迟
            animator.setStartDelay(delay);

            // 减速插值
            animator.setInterpolator(new DecelerateInterpolator(1.0f));

            animator.start();
        } else {
            setProgress(progress);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paths are fields reused on every frame, so each one is cleared before it is rebuilt.
        progressPath.reset();
        progressPath.moveTo(paddingLeftPx, centerY);

        //绘制显示进度的path
        float progressEndX;
        float progressStartX;
        // With track T = width minus both paddings and filled length L = T*progress/100, and T =
        // 300, padding 0, label 78: progress 20 gives L = 60 < 78, so the box is pinned at 0..78
        // and no fill line is drawn; progress 90 gives 270 + 78 > 300, so the box is pinned at
        // 222..300 with fill up to 222; progress 50 gives fill 0..150 and the box at 150..228.
        if ((viewWidth - paddingLeftPx - paddingRightPx) * progress / 100f < labelWidth) {
            progressEndX = (paddingLeftPx + labelWidth);
            progressStartX = paddingLeftPx;
        } else if ((paddingLeftPx + (viewWidth - paddingLeftPx - paddingRightPx) * progress / 100f + labelWidth) > (viewWidth - paddingRightPx)) {
            progressEndX = (viewWidth - paddingRightPx);
            progressStartX = (viewWidth - paddingRightPx - labelWidth);
            progressPath.lineTo(progressStartX, centerY);
        } else {
            progressStartX = paddingLeftPx + (viewWidth - paddingLeftPx - paddingRightPx) * progress / 100f;
            progressEndX = (paddingLeftPx + (viewWidth - paddingLeftPx - paddingRightPx) * progress / 100f + labelWidth);
            progressPath.lineTo(progressStartX, centerY);
        }

        //绘制显示进度背景的path
        backgroundPath.reset();
        // The gray track starts at the box's right edge, so it is never drawn under the box.
        backgroundPath.moveTo(progressEndX, centerY);
        backgroundPath.lineTo(viewWidth - paddingRightPx, centerY);
        canvas.drawPath(backgroundPath, backgroundPaint);

        //绘制显示百分比的path
        canvas.drawPath(progressPath, progressPaint);

        //绘制显示进度百分比的标签位置 text_bg
        float pStartX = progressStartX + strokeWidth / 2f;
        float pStartY = centerY - thumbHeight / 2f + strokeWidth / 2f;
        float pEndX = progressEndX - strokeWidth / 2f;
        float pEndY = centerY + thumbHeight / 2f - strokeWidth / 2f;
        canvas.drawRect(pStartX, pStartY, pEndX, pEndY, progressPaint);

        //绘制显示进度百分比的文字
        String progressStr = progress + "%";
        float bias = textPaint.measureText(progressStr);
        // ascent is negative and descent positive, so half the absolute value of their sum moves
        // the baseline down until the text is centered on centerY.
        float baseLineY = centerY + Math.abs(textPaint.ascent() + textPaint.descent()) / 2;
        // Centers the text inside the label width, measured from the box's inset left edge.
        float startX = progressStartX + strokeWidth / 2f + (labelWidth - bias) / 2f;
        canvas.drawText(progressStr, startX, baseLineY, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        paddingLeftPx = getPaddingLeft();
        paddingRightPx = getPaddingRight();

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The width always comes straight from the spec, whatever its mode.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // When the height is not fixed, it is the larger of the stroke and the thumb plus the top
        // and bottom padding; for example stroke 3, thumb 42 and padding 0 give 42.
        if (heightMode != MeasureSpec.EXACTLY) {
            viewHeight = Math.max(
                    strokeWidth,
                    thumbHeight
            ) + paddingTop + paddingBottom;
        }
        //设置本控件的宽度和高度
        setMeasuredDimension(viewWidth, viewHeight);
        //设置控件内容的中间点
        centerY = viewHeight / 2;
    }

    /**
     * Sets the value at once, with no animation, and redraws.
     */
    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressBgColor(@ColorInt int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(@ColorInt int color) {
        progressPaint.setColor(color);
        // The text, and the label box drawn with progressPaint, share this color.
        textPaint.setColor(color);
        invalidate();
    }
}
