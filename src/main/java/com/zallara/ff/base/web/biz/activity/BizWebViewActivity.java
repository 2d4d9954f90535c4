package com.zallara.ff.base.web.biz.activity;

import android.content.Context;
import android.content.Intent;

import com.zallara.ff.base.web.biz.viewmodel.WebViewModel;

/**
 * Default web page activity. The getIntent overloads only put extras under the keys handleParams
 * reads. Options left out take its defaults: progress shown and no fixed title, so the page title
 * is used.
 */
public class BizWebViewActivity extends BaseWebViewActivity<WebViewModel> {


    public static Intent getIntent(Context context, String url) {
        Intent intent = new Intent(context, BizWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * 获取 BizWebViewActivity Intent
     * @param context 上下文
     * @param url 要加载的URL
     * @param showProgress 是否显示加载进度
     * @return Intent
     */
    public static Intent getIntent(Context context, String url, boolean showProgress){
        Intent intent = new Intent(context, BizWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showProgress", showProgress);
        return intent;
    }

    /**
     * 获取 BizWebViewActivity Intent
     * @param context 上下文
     * @param url 要加载的URL
     * @param title 该页标题
     * @return Intent
     */
    public static Intent getIntent(Context context, String url, String title){
        Intent intent = new Intent(context,  BizWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     *
     * @param context 上下文
     * @param url 要加载的URL
     * @param webFolder web 资源文件夹名
     * @param webStartPage 起始页面地址
     * @return Intent
     */
    public static Intent getIntent(Context context, String url, String webFolder, String webStartPage) {
        Intent intent = new Intent(context, BizWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("webFolder", webFolder);
        intent.putExtra("webStartPage", webStartPage);
        return intent;
    }

    /**
     *
     * @param context 上下文
     * @param url 要加载的URL
     * @param title 该页标题
     * @param webFolder web 资源文件夹名
     * @param webStartPage 起始页面地址
     * @return Intent
     */
    public static Intent getIntent(Context context, String url, String title, String webFolder, String webStartPage) {
        Intent intent = new Intent(context, BizWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("webFolder", webFolder);
        intent.putExtra("webStartPage", webStartPage);
        return intent;
    }

    @Override
    public String getId() {
        // The page id, and so the page name, is the launch url. Pages opened with the same url
        // share it, and a missing url gives null.
        return getIntent().getStringExtra("url");
    }

    @Override
    protected boolean isTrackingEnabled() {
        // This page opts out of tracking.
        return false;
    }
}
