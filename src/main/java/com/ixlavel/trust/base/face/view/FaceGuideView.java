/*
 * Shows a single button that starts a face check through the router and reports the outcome to a
 * callback supplied by the caller. A caller first configures the view with an action type, an
 * optional phone and an optional button label. Those values sit in fields that the click handler
 * reads when it builds the route. The checking screen's result comes back through the router's
 * result callback. When it is a successful result with extras, it is unpacked into a success flag
 * and a result object that are handed to FaceCheckCallback.
 */
package com.ixlavel.trust.base.face.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.base.R;
import com.ixlavel.trust.base.face.data.model.FaceResultInfo;
import com.syvilor.common.ui.base.BaseLinearLayout;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.router.RouteUrls;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

public class FaceGuideView extends BaseLinearLayout {
    private String phone;
    private String actionType;
    private FaceGuideView.FaceCheckCallback resultCallback;
    public ShapeButton actionButton;

    public FaceGuideView(Context context) {
        super(context);
    }

    @Override
    public void onViewBound(View view) {
        // If bindView did not find the button, there is nothing to click, so no listener is
        // installed and the view stays inert.
        if (actionButton == null) {
            return;
        }

        actionButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The view's context must be a FragmentActivity for this cast. actionType and
                // phone are read at click time, so a later configure call changes what the next
                // click sends.
                RouterNavigator.navigateForResult(
                        (FragmentActivity) getContext(),
                        RouteUrls.forPath("face/check")
                                .putString("actionType", actionType)
                                .putString("phone", phone)
                                .toString(),
                        new RouterResultCallback() {
                            @Override
                            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                                // Cancelled checks, missing extras and an absent callback are all
                                // dropped silently. Bundle.getBoolean yields false when the flag
                                // is missing.
                                if (resultCallback != null && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                                    boolean actionSuccess = data.getExtras().getBoolean("actionSuccess");
                                    FaceResultInfo faceResultInfo = (FaceResultInfo) data.getExtras().getSerializable("faceResultInfo");
                                    resultCallback.onFaceResult(actionSuccess, faceResultInfo);
                                }
                            }
                        }
                );
            }
        });
    }

    @Override
    public void bindView(View rootView) {
        actionButton = rootView.findViewById(R.id.face_guide_btn);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.layout_face_guide;
    }

    /**
     * Uses an empty phone and the default button label.
     */
    public void setupCheck(String actionType, FaceGuideView.FaceCheckCallback resultCallback) {
        configure(actionType, "", null, resultCallback);
    }

    public void setupCheckWithPhone(String actionType, String phone, FaceGuideView.FaceCheckCallback resultCallback) {
        configure(actionType, phone, null, resultCallback);
    }

    /**
     * actionButton must already be bound, since it is used directly here. A null or empty
     * buttonText falls back to the fixed default label.
     */
    public void configure(String actionType, String phone, String buttonText, FaceGuideView.FaceCheckCallback resultCallback) {
        this.actionType = actionType;
        this.phone = phone;
        this.resultCallback = resultCallback;
        if (StringUtils.isNotEmpty(buttonText)) {
            actionButton.setText(buttonText);
        } else {
            actionButton.setText("开始验证");
        }
    }

    public FaceGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface FaceCheckCallback {
        void onFaceResult(boolean actionSuccess, FaceResultInfo faceResultInfo);
    }
}
