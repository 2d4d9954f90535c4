/*
 * Builds a horizontal row of step labels from a list, separated by short lines, and highlights the
 * steps reached so far. Each setSteps call rebuilds all children; an empty or null list hides the
 * row.
 */
package com.ixlavel.trust.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavel.trust.base.R;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.UICompatUtils;

import java.util.List;

/**
 * 动态生成步骤View
 */
public class StepView extends LinearLayout {

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout();
    }

    private void initLayout() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setSteps(List<String> values, int index) {
        if (values == null || values.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            int count = values.size();
            // Each label weighs 1.8 and each gap 1, so the sum matches the children: 3 steps give
            // 3 × 1.8 + 2 = 7.4.
            setWeightSum(count * 1.8f + (count - 1) * 1);

            // Drops the previous steps so repeated calls do not stack rows.
            removeAllViews();

            int highLightColor = UICompatUtils.getColor(getContext(), R.color.color_07);
            int normalColor = UICompatUtils.getColor(getContext(), R.color.color_03);
            int normalLineColor = UICompatUtils.parseColor("#979797");

            // Number of highlighted labels: an index of 0 or less counts as 1, and one above the
            // list size is clamped, so index 5 with 3 steps lights all 3.
            int lightCount;
            if (index > 0) {
                lightCount = Math.min(index, count);
            } else {
                lightCount = 1;
            }

            for (int i = 0; i < count; i++) {
                TextView splitTextView = new TextView(getContext());
                splitTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICompatUtils.getDimension(getContext(), R.dimen.size_font_14));
                // Label i is highlighted exactly when i < lightCount.
                if (i > lightCount - 1) {
                    splitTextView.setTextColor(normalColor);
                } else {
                    splitTextView.setTextColor(highLightColor);
                }

                splitTextView.setText(values.get(i));
                splitTextView.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.8f);
                addView(splitTextView, layoutParams);

                if (i < count - 1) {
                    //分割线
                    View lineView = new View(getContext());
                    if (i > lightCount - 2) {
                        lineView.setBackgroundColor(normalLineColor);
                    } else {
                        lineView.setBackgroundColor(highLightColor);
                    }

                    FrameLayout lineContainer = new FrameLayout(getContext());
                    // The line is a fixed 20 dp by 1 dp, centered in a container that takes the
                    // gap's weight share.
                    FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(DimenUtil.dp2px(20.0F), DimenUtil.dp2px(1.0F));
                    flParams.gravity = Gravity.CENTER;
                    lineContainer.addView(lineView, flParams);

                    LinearLayout.LayoutParams llParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
                    addView(lineContainer, llParams);
                }
            }
        }
    }
}
