/*
 * Shows a product introduction web page and lets the user confirm having read it. The URL comes
 * from the view model, and the page loads in the web view while a loading indicator shows. When
 * the page finishes, the indicator hides and a five-second countdown starts on the next button;
 * the button is enabled only when the countdown ends. Load errors switch the view state to the
 * page. Confirming returns RESULT_OK to the caller. bindView must run before afterViewBind,
 * because afterViewBind uses the webView and nextButton fields that bindView assigns.
 */
package com.ixlavel.trust.invest.product;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.ixlavel.trust.invest.R;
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
import com.zallara.ff.base.web.widget.BizWebView;

public class ProductIntroductionActivity extends BizActivity<ProductIntroductionViewModel> {
    private BizWebView webView;
    private ShapeButton nextButton;
    private CountDownButtonTimer countDownTimer;

    /**
     * A null or empty URL skips loading altogether and shows the page at once. Otherwise the
     * loading indicator stays up until one of the web view client callbacks below runs.
     */
    private void loadIntroduction(){
        String introductionUrl = getViewModel().getIntroductionUrl();
        if (StringUtils.isNotEmpty(introductionUrl)) {
            getLoading().show();
            webView.loadUrl(introductionUrl);
        } else {
            getViewState().showPage();
        }
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        setTitle("信托产品介绍");
        webView.setWebViewClient(new LfWebView.LfWebViewClient(){
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                getLoading().hide();
                // The countdown runs from the moment the page finishes loading, not from when the
                // activity opens, so the user always gets the full five seconds with the content
                // visible.
                countDownTimer.start();
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                getViewState().showPage();
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                // Any main-frame HTTP error shows the page, and so does a failed subresource whose
                // path does not end in "/favicon.ico". A missing favicon on its own is ignored; a
                // failed stylesheet at "/a.css" still switches the state.
                if (webResourceRequest.isForMainFrame() || !webResourceRequest.getUrl().getPath().endsWith("/favicon.ico")) {
                    getViewState().showPage();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                getViewState().showPage();
            }
        });

        webView.setWebChromeClient(new LfWebView.LfWebChromeClient());


        nextButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The result is set before finish() so that the caller receives RESULT_OK; the
                // route opens this activity with a request code.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        // The timer runs 5000 ms and ticks every 1000 ms. It is built before loadIntroduction() so
        // the field is already set when onPageFinished calls start().
        countDownTimer = new CountDownButtonTimer(5000,1000);

        loadIntroduction();
    }

    @Override
    public void bindView(View rootView) {
        webView = findViewById(R.id.wv_product_introduction_introduction);
        nextButton = findViewById(R.id.btn_product_introduction_next);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_introduction;
    }

    @Override
    public void onViewModelObserver() {

    }

    /**
     * The timer rewrites the next button's label on each tick with the seconds left, then restores
     * the plain label and enables the button when it finishes.
     */
    private class CountDownButtonTimer extends CountDownTimer {

        public CountDownButtonTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            nextButton.setText("我已阅读，下一步");
            nextButton.setEnabled(true);
            countDownTimer.cancel();
        }

        @Override
        public void onTick(long l) {
            // l is the milliseconds remaining, and integer division plus one rounds up. For
            // example, l = 4987 gives 4 + 1 = 5, shown as "5S", and l = 999 gives 0 + 1 = 1.
            String format = String.format("我已阅读，下一步（%sS）", l / 1000 + 1);
            nextButton.setText(format);
        }
    }
}
