/*
 * Web page activity whose identity is the URL passed in its intent. It forwards activity results
 * to the hosted web fragment and reapplies the scale service's setting on every start.
 */
package com.ixlavel.trust.base.web;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.ixlavel.trust.mine.scale.ScaleController;
import com.renvonia.common.mis.ServiceLocator;
import com.zallara.ff.base.web.biz.activity.BaseWebViewActivity;
import com.zallara.ff.base.web.biz.viewmodel.WebViewModel;

public class WebActivity extends BaseWebViewActivity<WebViewModel> {

    public static Intent getIntent(Context context, String url) {
        // The "url" extra written here is what getId reads back.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    public String getId() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forward the result to the hosted web page
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied on every start after super, so returning to the activity picks up the current
        // scale.
        ServiceLocator.getService(ScaleController.class).applyScaleToActivity(this);
    }
}
