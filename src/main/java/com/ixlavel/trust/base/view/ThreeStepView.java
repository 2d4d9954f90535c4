/*
 * Fixed three-step indicator: it inflates view_step and finds three labels and the two lines
 * between them. It then applies the step texts and the current step from XML attributes,
 * defaulting to step 1. setCurrentStep colors labels and lines up to the given step.
 * getRootLayoutId, findViews and onLayoutInflated are public and run from the constructor in that
 * order, so a subclass can swap the layout or hook in after inflation.
 */
package com.ixlavel.trust.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlavel.trust.base.R;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;

public class ThreeStepView extends LinearLayout {

    /**
     * Values accepted by setCurrentStep; any other value is treated like STEP_THIRD.
     */
    public static final int STEP_FIRST = 1;
    public static final int STEP_SECOND = 2;
    public static final int STEP_THIRD = 3;

    private TextView stepOneView;
    private TextView stepTwoView;
    private TextView stepThreeView;
    private View leftLineView;
    private View rightLineView;

    public ThreeStepView(Context context) {
        this(context, null);
    }

    public ThreeStepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // These overridable methods run during construction, before a subclass's own fields are
        // initialized. A layout id of -1 skips inflation and findViews, leaving the view fields
        // null.
        if (getRootLayoutId() != -1) {
            inflate(context, getRootLayoutId(), this);
            findViews();
            onLayoutInflated();
        }

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThreeStepView);

            final String firstStepText = typedArray.getString(R.styleable.ThreeStepView_tsv_step_1);
            final String secondStepText = typedArray.getString(R.styleable.ThreeStepView_tsv_step_2);
            final String thirdStepText = typedArray.getString(R.styleable.ThreeStepView_tsv_step_3);

            setStepTexts(firstStepText, secondStepText, thirdStepText);
            // A missing tsv_current_step falls back to 1, the first step.
            setCurrentStep(typedArray.getInt(R.styleable.ThreeStepView_tsv_current_step, 1));

            typedArray.recycle();
        }
    }

    public void onLayoutInflated() {

    }

    public void findViews() {
        stepOneView = (TextView) findViewById(R.id.tv_step_1);
        stepTwoView = (TextView) findViewById(R.id.tv_step_2);
        stepThreeView = (TextView) findViewById(R.id.tv_step_3);
        leftLineView = findViewById(R.id.view_step_left_line);
        rightLineView = findViewById(R.id.view_step_right_line);
    }

    public void setStepTexts(String firstStepText, String secondStepText, String thirdStepText) {
        // Null or empty texts are shown as an empty string.
        stepOneView.setText(!StringUtils.isNotEmpty(firstStepText) ? "" : firstStepText);
        stepTwoView.setText(!StringUtils.isNotEmpty(secondStepText) ? "" : secondStepText);
        stepThreeView.setText(!StringUtils.isNotEmpty(thirdStepText) ? "" : thirdStepText);
    }

    public int getRootLayoutId() {
        return R.layout.view_step;
    }

    /**
     * Unreached lines use a fixed line color, and unreached labels use offColor.
     */
    public void setCurrentStep(int currentStep) {
        int onColor = UICompatUtils.getColor(getContext(), R.color.color_07);
        int offColor = UICompatUtils.getColor(getContext(), R.color.color_03);
        int lineColor = UICompatUtils.parseColor("#979797");
        // Step 1 lights only the first label. Step 2 adds the second label and the left line. Any
        // other value, such as 3, 0 or 4, lights all labels and both lines.
        if (currentStep == STEP_FIRST) {
            stepOneView.setTextColor(onColor);
            leftLineView.setBackgroundColor(lineColor);
            stepTwoView.setTextColor(offColor);
            rightLineView.setBackgroundColor(lineColor);
            stepThreeView.setTextColor(offColor);
        } else if (currentStep == STEP_SECOND) {
            stepOneView.setTextColor(onColor);
            leftLineView.setBackgroundColor(onColor);
            stepTwoView.setTextColor(onColor);
            rightLineView.setBackgroundColor(lineColor);
            stepThreeView.setTextColor(offColor);
        } else {
            stepOneView.setTextColor(onColor);
            leftLineView.setBackgroundColor(onColor);
            stepTwoView.setTextColor(onColor);
            rightLineView.setBackgroundColor(onColor);
            stepThreeView.setTextColor(onColor);
        }
    }
}
