/*
 * Displays the questionnaire page in a web view, with a progress bar that follows the loading
 * state. When opened with fromTest true, a confirm button is shown. Pressing it calls
 * submitResult; once the view model sets finishLiveData to true, the activity navigates to the
 * "risk/test" route for a result. The returned code is then posted as a result event carrying
 * testSucc. The web view's cache is cleared and the view destroyed when the activity is destroyed.
 */
package com.ixlavel.trust.mine.risktest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.mine.R;
import com.renvonia.common.base.viewstate.ViewResult;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.web.webcontainer.widget.LfWebView;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouteUrls;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;
import com.zallara.ff.base.web.widget.BizWebView;

public class ViewTestQAActivity extends BizActivity<ViewTestQAViewModel> {

    private ProgressBar progressBar;
    private BizWebView webView;
    private ShapeButton confirmButton;

    /**
     * Always sets fromTest to false; this is the variant TestResultActivity uses, so the confirm
     * button is hidden there.
     */
    public static Intent getIntent(Context c, String qaUrl) {
        return getIntent(c, false, qaUrl);
    }

    public static Intent getIntent(Context c, boolean fromTest, String qaUrl) {
        Intent intent = new Intent();
        intent.setClass(c, ViewTestQAActivity.class);
        intent.putExtra("fromTest", fromTest);
        intent.putExtra("qaUrl", qaUrl);
        return intent;
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().finishLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Ignores null and false, so only a true value starts navigation.
                if (aBoolean == null || !aBoolean) {
                    return;
                }
                RouterNavigator.navigateForResult(
                        ViewTestQAActivity.this.getActivity(),
                        RouteUrls.buildUrl("risk/test"),
                        new RouterResultCallback() {
                            @Override
                            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                                // The bundle carries testSucc true for whatever resultCode the
                                // route returns. TestGuideActivity and TestResultActivity check
                                // this extra to decide whether to close.
                                Bundle result = new Bundle();
                                result.putBoolean("testSucc", true);
                                ViewTestQAActivity.this.getViewState().postResultEvent(new ViewResult(resultCode, result));
                            }
                        });
            }
        });
    }

    @Override
    public void afterViewBind(View root, Bundle savedInstanceState) {
        setTitle("风险测评问卷");
        // The clients and the load listener are set before loadUrl so that the first load is
        // already tracked.
        this.webView.setWebViewClient(new LfWebView.LfWebViewClient());
        this.webView.setWebChromeClient(new LfWebView.LfWebChromeClient());
        this.webView.setWebloadListener(new LfWebView.WebLoadListener() {
            @Override
            public void onLoadChanged(boolean loading, int progress) {
                if (loading) {
                    progressBar.setVisibility(View.VISIBLE);
                    int p = progress;
                    // Progress below 10 is shown as 10, so a reported 3 shows 10 and 45 shows 45.
                    // The bar is never drawn empty while loading.
                    if (progress < 10) {
                        p = 10;
                    }
                    progressBar.setProgress(p);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // Loads an empty string when the qaUrl parameter is missing.
        this.webView.loadUrl(getViewModel().getQaUrl());
        if (getViewModel().isFromTest()) {
            this.confirmButton.setVisibility(View.VISIBLE);
        } else {
            this.confirmButton.setVisibility(View.GONE);
        }
        this.confirmButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                ViewTestQAActivity.this.getViewModel().submitResult();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_view_test_qa;
    }

    @Override
    public void bindView(View root) {
        this.progressBar = findViewById(R.id.pb_view_test_qa_progress);
        this.webView = findViewById(R.id.wv_view_test_qa_qa);
        this.confirmButton = findViewById(R.id.btn_view_test_qa_confirm);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true to clearCache also removes the web view's disk cache before the view is
        // destroyed.
        if (this.webView != null) {
            this.webView.clearCache(true);
            this.webView.destroy();
        }
    }
}
