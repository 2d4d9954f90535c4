package com.zallara.ff.base.web.biz.viewmodel;

import android.text.TextUtils;

import com.zallara.ff.base.page.BizViewModel;

/**
 * View model of a web page. It holds the page's launch extras: a page served from a local web
 * folder is loaded from webFolder + "/" + webStartPage instead of its url.
 */
public class WebViewModel extends BizViewModel {

    public String getWebFolder() {
        return getParams().getString("webFolder");
    }

    public String buildLoadPath(String url) {
        String webFolder = getWebFolder();
        if (TextUtils.isEmpty(webFolder)) {
            return url;
        }
        return webFolder + "/" + getParams().getString("webStartPage");
    }

    @Override
    protected void reloadData() {
    }
}
