package com.ixlavel.trust.mine.realname;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.q;

import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.realname.model.H5UrlInfo;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.web.webcontainer.widget.LfWebView;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;
import com.zallara.ff.base.web.widget.BizWebView;

/**
 * Shows the personal information collection notice as a web page. Confirm opens RealNameActivity
 * and passes its OK result on.
 */
public class UserInfoCollectionActivity extends BizActivity<UserInfoCollectionViewModel> {

    private BizWebView webView;
    private ShapeButton backButton;
    private ShapeButton confirmButton;

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        setTitle("个人信息收集确认");

        // Loading is dismissed when the page finishes. A page, HTTP or SSL error switches to the
        // error view.
        webView.setWebViewClient(new LfWebView.LfWebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                getLoading().hide();
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                getViewState().showPage();
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                // A failed favicon for a subresource should not replace an otherwise loaded page
                // with the error view.
                if (!webResourceRequest.isForMainFrame()
                        && webResourceRequest.getUrl().getPath().endsWith("/favicon.ico")) {
                    return; // Ignore favicon errors
                }
                getViewState().showPage();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                getViewState().showPage();
            }
        });

        webView.setWebChromeClient(new LfWebView.LfWebChromeClient());

        backButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

    }

    @Override
    public void bindView(View view) {
        webView = findViewById(R.id.view_user_info_collection_web);
        backButton = findViewById(R.id.btn_user_info_collection_back);
        confirmButton = findViewById(R.id.btn_user_info_collection_confirm);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info_collection;
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().urlLiveData.i(this, new q<H5UrlInfo>() {
            @Override
            public void a(@Nullable H5UrlInfo info) {
                // A missing info or an empty url shows the error view instead of loading anything.
                if (info == null || !StringUtils.isNotEmpty(info.h5Url)) {
                    getViewState().showPage();
                } else {
                    // Dismissed again in onPageFinished.
                    getLoading().show();
                    webView.loadUrl(info.h5Url);
                }
            }
        });
    }

    /**
     * Shared by both buttons, which are told apart by reference.
     */
    private final DebounceClickListener clickListener = new DebounceClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v == backButton) {
                finish();
            } else if (v == confirmButton) {
                RouterNavigator.startClassForResult(getActivity(), RealNameActivity.class,
                        new RouterResultCallback() {
                            @Override
                            public void onActivityResult(FragmentActivity fragmentActivity, int requestCode, int resultCode, Intent data) {
                                // Only an OK result closes this page with OK. Any other result
                                // keeps the user here.
                                if (resultCode == Activity.RESULT_OK) {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            }
                        });
            }
        }
    };

}
