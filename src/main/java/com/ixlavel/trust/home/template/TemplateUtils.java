package com.ixlavel.trust.home.template;

import android.view.View;
import android.view.ViewGroup;

import com.syvilor.common.util.DimenUtil;

/**
 * Sizes for the template header and footer, whose heights the server gives in dp.
 */
public class TemplateUtils {

    public static int toPx(int dp) {
        return DimenUtil.dp2px(dp);
    }

    public static void setViewHeight(int height, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        view.setLayoutParams(params);
    }
}
