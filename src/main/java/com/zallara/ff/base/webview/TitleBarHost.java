/*
 * Extends the bridge host with control over title bar visibility, its layout container and a
 * progress indicator.
 */
package com.zallara.ff.base.webview;

import android.view.ViewGroup;

import app.web.common.core.container.JsBridgeHost;

public interface TitleBarHost extends JsBridgeHost {

    void setTitleBarVisible(boolean visible);

    ViewGroup getTitleBarLayout();

    void setProgressVisible(boolean visible);

}
