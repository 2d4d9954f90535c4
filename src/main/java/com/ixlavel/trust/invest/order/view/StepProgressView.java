/*
 * Draws a horizontal step indicator: step labels above a row of markers joined by connector lines,
 * with steps before currentStep in the done color and, when a done icon is set, drawn as that
 * bitmap instead of a circle. initAttributes reads colors, sizes and the icon from XML; setSteps
 * stores a clamped step and a copy of the labels; onMeasure derives marker positions and gap
 * length from label widths; onDraw walks the steps left to right with those values.
 */
package com.ixlavel.trust.invest.order.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.ixlavel.trust.invest.R;
import com.syvilor.common.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

public class StepProgressView extends View {

    private static final int DEFAULT_DONE_COLOR = 0xffdfb083;
    private static final int DEFAULT_NOT_DO_COLOR = 0xffcccccc;
    private static final int DEFAULT_DESC_COLOR = 0xff333333;
    private static final int DEFAULT_CIRCLE_RADIUS = 15;
    private static final int DEFAULT_LINE_SIZE = 6;
    private static final int DEFAULT_DESC_TEXT_SIZE = DimenUtil.dp2px(14.0F);

    private int doneColor = DEFAULT_DONE_COLOR;
    private int notDoColor = DEFAULT_NOT_DO_COLOR;
    private float circleRadius = DEFAULT_CIRCLE_RADIUS;
    private float lineSize = DEFAULT_LINE_SIZE;
    private float descTextSize = DEFAULT_DESC_TEXT_SIZE;

    /**
     * Latched from the width spec on the first measure where it is still zero; later measures keep
     * that value.
     */
    private int viewWidth = 0;
    /**
     * Number of completed steps, kept in 0..steps.size() by setSteps; index i is done when i <
     * currentStep.
     */
    private int currentStep = 0;

    private Paint linePaint;
    private Paint textPaint;

    /**
     * Despite the names, these hold the left edge of the first marker and the right edge of the
     * last marker.
     */
    private float firstCenterX, lastCenterX;
    private float centerY;
    private float stepSpacing;
    private List<String> steps;

    private Bitmap doneIcon;
    /**
     * Stay 0 when no done icon is loaded, so height and spacing math fall back to the circle size.
     */
    private float iconWidth = 0, iconHeight = 0;

    private PaintFlagsDrawFilter drawFilter;

    public StepProgressView(Context context) {
        this(context, null);
    }

    public StepProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        int color = DEFAULT_DESC_COLOR;
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StepProgressView);
            // getResourceId yields -1 for a literal color, which is then read with getColor; a
            // reference is resolved through Resources.
            int resId = typedArray.getResourceId(R.styleable.StepProgressView_spv_stepDoneColor, -1);
            if (resId == -1) {
                color = typedArray.getColor(R.styleable.StepProgressView_spv_stepDoneColor, DEFAULT_DONE_COLOR);
                doneColor = color;
            } else {
                color = getResources().getColor(resId);
                doneColor = color;
            }

            resId = typedArray.getResourceId(R.styleable.StepProgressView_spv_stepNotDoColor, -1);
            if (resId == -1) {
                color = typedArray.getColor(R.styleable.StepProgressView_spv_stepNotDoColor, DEFAULT_NOT_DO_COLOR);
                notDoColor = color;
            } else {
                color = getResources().getColor(resId);
                notDoColor = color;
            }

            // color is reassigned in every block, and the value left after this one, the text
            // color, is what textPaint gets below; with null attrs it stays DEFAULT_DESC_COLOR.
            resId = typedArray.getResourceId(R.styleable.StepProgressView_spv_stepDescTextColor, -1);
            if (resId == -1) {
                color = typedArray.getColor(R.styleable.StepProgressView_spv_stepDescTextColor, DEFAULT_DESC_COLOR);
            } else {
                color = getResources().getColor(resId);
            }

            descTextSize = typedArray.getDimension(R.styleable.StepProgressView_spv_stepDescTextSize, DEFAULT_DESC_TEXT_SIZE);
            circleRadius = typedArray.getDimension(R.styleable.StepProgressView_spv_stepCircleRadius, DEFAULT_CIRCLE_RADIUS);
            lineSize = typedArray.getDimension(R.styleable.StepProgressView_spv_stepLineSize, DEFAULT_LINE_SIZE);

            // Without a decodable icon doneIcon stays null and done steps are drawn as circles.
            resId = typedArray.getResourceId(R.styleable.StepProgressView_spv_stepDoneIcon, -1);
            if (resId != -1) {
                doneIcon = BitmapFactory.decodeResource(getResources(), resId);
                if (null != doneIcon) {
                    iconWidth = doneIcon.getWidth();
                    iconHeight = doneIcon.getHeight();
                }
            }
            typedArray.recycle();
        }
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        linePaint.setStrokeWidth(lineSize);
        textPaint.setColor(color);
        textPaint.setTextSize(descTextSize);

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);

        steps = new ArrayList<>();
    }

    /**
     * Done steps are drawn as circles from then on.
     */
    public void recycleIcon() {
        if (null != doneIcon) {
            doneIcon.recycle();
            doneIcon = null;
        }
    }

    public void setSteps(int currentStep, List<String> steps) {
        if (null == steps || steps.isEmpty()) {
            return;
        }
        int size = steps.size();
        // Example: with 3 labels, 5 becomes 3 (all done) and -1 becomes 0 (none done).
        if (currentStep > size) {
            currentStep = size;
        } else if (currentStep < 0) {
            currentStep = 0;
        }
        this.currentStep = currentStep;
        this.steps.clear();
        this.steps.addAll(steps);
        // Positions and spacing come from onMeasure, so the new steps need a new measure.
        requestLayout();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (steps.isEmpty()) {
            return;
        }
        // tempX is the left edge of the current marker and advances by marker width plus
        // stepSpacing.
        float tempX = firstCenterX;
        for (int i = 0; i < steps.size(); i++) {
            boolean isDone = false;
            if (i < currentStep) {
                linePaint.setColor(doneColor);
                isDone = true;
            } else {
                linePaint.setColor(notDoColor);
            }
            String text = steps.get(i);
            // Half the marker width, so the label is centred over the marker.
            float tempWidth = doneIcon != null && isDone ? iconWidth / 2 : circleRadius;
            canvas.drawText(text, tempX + tempWidth - textPaint.measureText(text) / 2, descTextSize + getPaddingTop(), textPaint);
            if (null != doneIcon && isDone) {
                canvas.setDrawFilter(drawFilter);
                canvas.drawBitmap(doneIcon, tempX, centerY - iconHeight / 2, linePaint);
                tempX = tempX + stepSpacing + iconWidth;
            } else {
                canvas.drawCircle(tempX + circleRadius, centerY, circleRadius, linePaint);
                tempX = tempX + stepSpacing + 2 * circleRadius;
            }
            // The connector spans from the right edge of marker i to the left edge of marker i+1
            // and is done only when step i+1 is done. Example: currentStep 2 of 3 colours the
            // first line done and the second not.
            if (i < steps.size() - 1) {
                float stopX = tempX - stepSpacing;
                if (i + 1 < currentStep) {
                    linePaint.setColor(doneColor);
                } else {
                    linePaint.setColor(notDoColor);
                }
                canvas.drawLine(stopX, centerY, tempX, centerY, linePaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // When the height is not fixed: text size, a 40px gap, the taller of circle or icon, and
        // padding.
        if (mode != MeasureSpec.EXACTLY) {
            int actualHeight = (int) (descTextSize + 40.0F + Math.max(circleRadius * 2, iconHeight) + getPaddingTop() + getPaddingBottom());
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), actualHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        if (viewWidth == 0) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        }

        if (steps.isEmpty()) {
            return;
        }

        int stepSize = steps.size() - 1;
        float firstWidth = textPaint.measureText(steps.get(0));
        float lastWidth = textPaint.measureText(steps.get(stepSize));

        // Label centres: the first label starts at the left padding and the last ends at the right
        // padding.
        float tempFirstCenterX = firstWidth / 2 + getPaddingLeft();
        float tempLastCenterX = viewWidth - getPaddingRight() - lastWidth / 2;

        if (null != doneIcon) {
            // The first marker is an icon only if any step is done, the last only if all are,
            // which sets their half widths.
            firstCenterX = tempFirstCenterX - (currentStep > 0 ? iconWidth / 2 : circleRadius);
            lastCenterX = tempLastCenterX + (currentStep == steps.size() ? iconWidth / 2 : circleRadius);
            // Gap = (span - total marker widths) / (steps - 1); done markers are iconWidth wide,
            // the rest 2 * circleRadius.
            stepSpacing = (lastCenterX - firstCenterX - (currentStep * iconWidth) - (steps.size() - currentStep) * (2 * circleRadius)) / (stepSize);
        } else {
            firstCenterX = tempFirstCenterX - circleRadius;
            lastCenterX = tempLastCenterX + circleRadius;
            // Example: width 400, no padding, radius 15, labels 40 and 60 wide, 3 steps: edges 5
            // and 385, gap (380 - 90) / 2 = 145, so circles start at 5, 180 and 355. With one step
            // the divisor is 0, but onDraw draws no connector and never uses the gap.
            stepSpacing = (lastCenterX - firstCenterX - steps.size() * (2 * circleRadius)) / (stepSize);
        }

        float margin = 40.0F;
        // The marker centre lies 40px below the label baseline plus half the taller marker,
        // matching the height measured above.
        centerY = descTextSize + margin + Math.max(circleRadius, iconHeight / 2) + getPaddingTop();
    }
}
