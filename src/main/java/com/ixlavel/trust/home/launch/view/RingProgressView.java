/*
 * Draws a square, circular progress indicator in four layers: a filled disc, a background ring, a
 * progress arc and optional centered text, with colors, sizes and text read from XML attributes.
 * Progress is kept in two fields: progress is the target and displayProgress is what onDraw
 * paints. setProgress sets both at once. animateProgressWithDuration and startCountdown share one
 * ValueAnimator that steps displayProgress and invalidates on each frame. Starting either
 * animation first cancels the current one, and startCountdown reports its start, end, cancel and
 * repeat through an AnimationCallback.
 */
package com.ixlavel.trust.home.launch.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;

import com.ixlavel.trust.home.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RingProgressView extends View {
    /**
     * Only COUNTER_CLOCKWISE changes drawing, by negating the sweep angle; any other value draws
     * clockwise.
     */
    public static final int CLOCKWISE = 0x01;
    public static final int COUNTER_CLOCKWISE = 0x02;

    /**
     * The size defaults are used as raw pixels, because getDimensionPixelSize returns its default
     * unscaled.
     */
    private static final int DEFAULT_RING_WIDTH = 6; // 默认进度bar宽度
    private static final int DEFAULT_RING_BG_WIDTH = 6; // 默认进度背景宽度
    private static final int DEFAULT_RING_PADDING = 6; // 默认进度bar距离
    private static final int DEFAULT_RING_BG_PADDING = 6; // 默认进度背景距离
    /**
     * Canvas.drawArc measures angles clockwise from the positive x axis, so 270 starts the arc at
     * the top of the ring.
     */
    private static final int DEFAULT_START_ANGLE = 270; // 默认开始角度
    private static final int DEFAULT_RING_COLOR = Color.RED; // 默认进度bar颜色
    private static final int DEFAULT_RING_BG_COLOR = Color.GRAY; // 默认进度背景颜色
    private static final int DEFAULT_CIRCLE_BG_COLOR = Color.LTGRAY; // 默认圆背景颜色
    private static final int DEFAULT_TEXT_COLOR = Color.BLACK; // 默认字体颜色
    private static final int DEFAULT_TEXT_SIZE = 16; // 默认字体大小
    private int ringColor = DEFAULT_RING_COLOR; // 进度bar颜色
    private int ringBgColor = DEFAULT_RING_BG_COLOR; // 进度背景颜色
    private int circleBgColor = DEFAULT_CIRCLE_BG_COLOR; // 圆背景颜色
    private int textColor = DEFAULT_TEXT_COLOR; // 字体颜色
    private float textSize = DEFAULT_TEXT_SIZE; // 字体大小
    private int ringWidth = DEFAULT_RING_WIDTH; // 进度bar宽度
    private int ringBgWidth = DEFAULT_RING_BG_WIDTH; // 进度背景宽度
    private int ringPadding = DEFAULT_RING_PADDING; // 进度bar距离
    private int ringBgPadding = DEFAULT_RING_BG_PADDING; // 进度背景距离
    /**
     * Centered label; when it is null, onDraw draws no text.
     */
    private String text;
    /**
     * Reused on every draw: drawProgressArc sets it as the arc bounds, and onDraw then uses it as
     * the box that centers the text.
     */
    private RectF ringRect = new RectF();
    private int startAngle = DEFAULT_START_ANGLE;
    @RotationDirection
    private int rotationDirection = CLOCKWISE;
    // 进度bar画笔
    private Paint ringPaint;
    // 圆背景画笔
    private Paint circlePaint;
    // 字体画笔
    private Paint textPaint;
    /**
     * Target value from 0 to 100; the animate methods set it at once, before the animation has
     * shown it.
     */
    private int progress = 0;
    /**
     * The one animator shared by both animation methods, so cancelAnimation stops whichever of
     * them started last.
     */
    private ValueAnimator animator;
    /**
     * Value that onDraw actually paints; the animators overwrite it on each frame.
     */
    private int displayProgress = 0;

    public RingProgressView(Context context) {
        super(context);
        // A null attribute set makes readAttributes return early, so every default stays.
        initPaints(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }

    public RingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs);
    }

    private void drawProgressArc(Canvas canvas, Paint paint, int progress) {
        // Converts percent to degrees with float division, e.g. 25 gives 90 degrees and 33 gives
        // 118.8 degrees.
        float sweepAngle = 360 * progress / 100f;
        if (rotationDirection == COUNTER_CLOCKWISE) {
            sweepAngle = -sweepAngle;
        }
        // Strokes are centered on their path, so the rect is inset by padding plus half the stroke
        // width. With width 200, padding 6 and ring width 6, it spans 9 to 191, a radius of 91.
        ringRect.set(ringPadding + ringWidth / 2,
                ringPadding + ringWidth / 2,
                getWidth() - ringPadding - ringWidth / 2,
                getHeight() - ringPadding - ringWidth / 2);
        canvas.drawArc(ringRect, startAngle, sweepAngle, false, paint);
    }

    private void drawText(Canvas canvas, Paint paint, String content, RectF rect, boolean isCenter) {
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centers the text box vertically, where fontMetrics.top is negative. For a rect from 9 to
        // 191 with top -20 and bottom 5: 9 + (182 - 5 - 20) / 2 + 20 = 107.5.
        float baseLine = (rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top);
        // Alignment is set on the paint that is passed in, so it stays for later draws with that
        // paint.
        if (isCenter) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(content, rect.centerX(), baseLine, paint);
        } else {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(content, rect.left, baseLine, paint);
        }
    }

    private void drawCircle(Canvas canvas, float radius, Paint paint) {
        canvas.drawCircle(getCenterX(), getCenterY(), radius, paint);
    }

    /**
     * Attributes are read before the paints exist. Paint colors and stroke widths are not set here
     * but on each onDraw, from the fields.
     */
    private void initPaints(Context context, AttributeSet attrs1) {
        readAttributes(context, attrs1);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Round caps extend each end of the arc by half the stroke width beyond the swept angle.
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RingProgressView);
        // Each attribute is checked first for a resource reference, with -1 meaning none. A
        // reference is resolved through Resources; otherwise the literal value or the default
        // comes from the TypedArray.
        int resId = array.getResourceId(R.styleable.RingProgressView_rpv_ringColor, -1);
        if (resId == -1) {
            ringColor = array.getColor(R.styleable.RingProgressView_rpv_ringColor, DEFAULT_RING_COLOR);
        } else {
            ringColor = context.getResources().getColor(resId);
        }
        resId = array.getResourceId(R.styleable.RingProgressView_rpv_ringBgColor, -1);
        if (resId == -1) {
            ringBgColor = array.getColor(R.styleable.RingProgressView_rpv_ringBgColor, DEFAULT_RING_BG_COLOR);
        } else {
            ringBgColor = context.getResources().getColor(resId);
        }
        resId = array.getResourceId(R.styleable.RingProgressView_rpv_circleBgColor, -1);
        if (resId == -1) {
            circleBgColor = array.getColor(R.styleable.RingProgressView_rpv_circleBgColor, DEFAULT_CIRCLE_BG_COLOR);
        } else {
            circleBgColor = context.getResources().getColor(resId);
        }
        resId = array.getResourceId(R.styleable.RingProgressView_rpv_textColor, -1);
        if (resId == -1) {
            textColor = array.getColor(R.styleable.RingProgressView_rpv_textColor, DEFAULT_TEXT_COLOR);
        } else {
            textColor = context.getResources().getColor(resId);
        }
        resId = array.getResourceId(R.styleable.RingProgressView_rpv_textSize, -1);
        if (resId == -1) {
            // getDimensionPixelSize converts the dimension to whole pixels.
            textSize = array.getDimensionPixelSize(R.styleable.RingProgressView_rpv_textSize, DEFAULT_TEXT_SIZE);
        } else {
            textSize = context.getResources().getDimensionPixelSize(resId);
        }
        resId = array.getResourceId(R.styleable.RingProgressView_rpv_ringWidth, -1);
        if (resId == -1) {
            ringWidth = array.getDimensionPixelSize(R.styleable.RingProgressView_rpv_ringWidth, DEFAULT_RING_WIDTH);
        } else {
            ringWidth = context.getResources().getDimensionPixelSize(resId);
        }
        resId = array.getResourceId(R.styleable.RingProgressView_rpv_ringBgWidth, -1);
        if (resId == -1) {
            ringBgWidth = array.getDimensionPixelSize(R.styleable.RingProgressView_rpv_ringBgWidth, DEFAULT_RING_BG_WIDTH);
        } else {
            ringBgWidth = context.getResources().getDimensionPixelSize(resId);
        }
        resId = array.getResourceId(R.styleable.RingProgressView_rpv_ringPadding, -1);
        if (resId == -1) {
            ringPadding = array.getDimensionPixelSize(R.styleable.RingProgressView_rpv_ringPadding, DEFAULT_RING_PADDING);
        } else {
            ringPadding = context.getResources().getDimensionPixelSize(resId);
        }
        resId = array.getResourceId(R.styleable.RingProgressView_rpv_ringBgPadding, -1);
        if (resId == -1) {
            ringBgPadding = array.getDimensionPixelSize(R.styleable.RingProgressView_rpv_ringBgPadding, DEFAULT_RING_BG_PADDING);
        } else {
            ringBgPadding = context.getResources().getDimensionPixelSize(resId);
        }
        // text stays null when the attribute is absent, which turns off text drawing.
        resId = array.getResourceId(R.styleable.RingProgressView_rpv_text, -1);
        if (resId == -1) {
            text = array.getString(R.styleable.RingProgressView_rpv_text);
        } else {
            text = context.getResources().getString(resId);
        }
        // Returns the TypedArray for reuse, so it must come after every read above.
        array.recycle();
    }


    private int getCenterX() {
        // Integer division, so an odd width of 201 gives a center of 100.
        return getWidth() / 2;
    }

    private int getCenterY() {
        return getHeight() / 2;
    }

    public void animateProgress(boolean animate, @IntRange(from = 0, to = 100) int progress, int delay) {
        // A full-scale duration: animateProgressWithDuration scales it by progress, so 50 runs 450
        // ms.
        final int animationMaxDuration = 900;
        animateProgressWithDuration(animate, progress, animationMaxDuration, delay);
    }


    public int getProgress() {
        return progress;
    }

    @RotationDirection
    public int getRotationDirection() {
        return rotationDirection;
    }

    public void animateProgressWithDuration(boolean animate, @IntRange(from = 0, to = 100) int progress, int duration, int delay) {
        // Cancelled first, so two animators never write displayProgress at the same time.
        cancelAnimation();
        if (animate) {
            this.progress = progress;
            // Always starts from 0, not from the value now shown, so the ring refills from empty.
            animator = ValueAnimator.ofInt(0, progress);
            // Scales the duration by the target, e.g. 900 ms at progress 40 gives 360 ms. Progress
            // 0 gives a zero-length animation.
            long dura = (long) (duration * this.progress / 100f);
            animator.setDuration(dura);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    displayProgress = (Integer) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.setStartDelay(delay);
            // A factor of 1 slows the fill as it nears the target.
            animator.setInterpolator(new DecelerateInterpolator(1f));
            animator.start();
        } else {
            // Without animation, the value jumps at once and is clamped to 0 to 100.
            setProgress(progress);
        }
    }

    /**
     * Fills 0 to 100 over duration ms for a countdown ring. It changes only displayProgress and
     * leaves the progress field as it was.
     */
    public void startCountdown(int duration, int delay, final AnimationCallback callback) {
        cancelAnimation();
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                displayProgress = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            // ValueAnimator calls onAnimationEnd after onAnimationCancel, so this flag stops onEnd
            // from firing for a cancelled countdown. Each countdown gets its own listener and
            // flag.
            boolean isCancel = false;

            @Override
            public void onAnimationStart(Animator animation) {
                // callback may be null; each hook checks it before calling.
                if (null != callback) {
                    callback.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isCancel && null != callback) {
                    callback.onEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isCancel = true;
                if (null != callback) {
                    callback.onCancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (null != callback) {
                    callback.onRepeat();
                }
            }
        });
        animator.setStartDelay(delay);
        // Linear timing, so the fill tracks elapsed time evenly.
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Cancelling a running countdown fires its callback's onCancel. This does nothing before any
     * animation has been started.
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw bg
        circlePaint.setColor(circleBgColor);
        // The disc radius is half the width. It fills the view because onMeasure makes the view
        // square.
        drawCircle(canvas, getWidth() / 2, circlePaint);

        //draw circle bg
        ringPaint.setColor(ringBgColor);
        ringPaint.setStrokeWidth(ringBgWidth);
        // Radius minus half the stroke and the padding keeps the stroke's outer edge ringBgPadding
        // inside the view, e.g. 100 - 3 - 6 = 91 at the defaults.
        drawCircle(canvas, getWidth() / 2 - ringBgWidth / 2 - ringBgPadding, ringPaint);

        //draw progress bar
        ringPaint.setColor(ringColor);
        ringPaint.setStrokeWidth(ringWidth);
        // The arc uses its own width and padding. With the defaults its radius is also 91, so it
        // lies exactly on the background ring.
        drawProgressArc(canvas, ringPaint, displayProgress);

        //draw text
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        if (text != null) {
            // The text box is the ringRect that drawProgressArc just set, so this must stay after
            // the arc is drawn.
            drawText(canvas, textPaint, text, ringRect, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec mode is ignored and the smaller size is used for both sides, e.g. 300 by 200
        // measures as 200 by 200.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(Math.min(width, height), Math.min(width, height));
    }

    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        // Out-of-range input is clamped: 120 becomes 100 and -5 becomes 0.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        this.progress = progress;
        this.displayProgress = progress;
        invalidate();
    }

    public void setRotationDirection(@RotationDirection int rotationDirection) {
        // Does not invalidate, so the new direction shows on the next draw.
        this.rotationDirection = rotationDirection;
    }

    /**
     * With source retention, only lint checks these values; nothing is checked at runtime.
     */
    @IntDef({CLOCKWISE, COUNTER_CLOCKWISE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RotationDirection {

    }

    /**
     * Only onEnd must be implemented; the other hooks are empty. onEnd fires only when a countdown
     * finishes without being cancelled.
     */
    public static abstract class AnimationCallback {
        public void onStart(){}

        public abstract void onEnd();

        public void onCancel(){}

        public void onRepeat(){}
    }
}
