/*
 * Drives the title bar of a web page activity: it builds clickable menu views from MenuItem
 * entries, keeps a close button in the right container, and recolors the bar for a page display
 * mode. The constructor fetches the activity's TitleBar and creates the menuViews map and color
 * source that later calls rely on. showMenu and showMenus rebuild the menu container and record
 * each view with its item, so applyMenuTheme can recolor them later. onModeChanged refreshes the
 * close button and then applies the mode, which in scroll mode makes the bar transparent at the
 * top and switches to an opaque style as the web view scrolls.
 */
package com.zallara.ff.base.titlebar;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.base.page.TitleBar;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.web.dispatch.bean.JsFunctionCall;
import com.zallara.ff.base.R;
import com.zallara.ff.base.bean.MenuItem;
import com.zallara.ff.base.page.theme.PageColors;
import com.zallara.ff.base.page.theme.PageStyle;
import com.zallara.ff.base.page.theme.PageTextSizes;
import com.zallara.ff.base.web.biz.activity.BaseWebViewActivity;
import com.zallara.ff.base.web.widget.BizWebView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class TitleBarController {

    /**
     * Mode values for onModeChanged; applyMode acts only on MODE_SCROLL and MODE_FULLSCREEN, so
     * MODE_DEFAULT or any other value leaves layout and colors untouched.
     */
    private static final int  MODE_DEFAULT    = 0;
    private static final int  MODE_SCROLL     = 1;
    private static final int  MODE_FULLSCREEN = 2;

    private BaseWebViewActivity    webActivity;
    private TitleBar          titleBar;
    private ImageView         closeButton;

    /**
     * Maps each menu view now in the menu container to the item it was built from; cleared
     * whenever the menus are rebuilt, so applyMenuTheme only touches views that are shown.
     */
    private Map<View, MenuItem> menuViews;
    private PageColors             themeManager;

    public TitleBarController(@NonNull BaseWebViewActivity activity) {
        webActivity = activity;
        initTitleBar();
    }

    /**
     * Builds one menu view: an icon wins over a title, and a null item or an item with neither
     * yields null, which callers skip. Both kinds pass the item's onclick to doJsCall, with clicks
     * debounced.
     */
    private View createMenuView(MenuItem menuItem) {
        View view = null;

        if (menuItem == null) {
            return view;
        }
        int rightPadding = DimenUtil.dp2px(10.0F);
        String iconUrl = menuItem.icon;
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageView iconMenu = new ImageView(webActivity.getContext());
            // The width adds the 10dp left padding to the icon size, so with FIT_XY the drawn
            // image keeps the icon size: an icon size of 24dp gives a 34dp wide view whose content
            // area is 24dp.
            iconMenu.setLayoutParams(new LinearLayout.LayoutParams(webActivity.getResources()
                    .getDimensionPixelSize(R.dimen.menu_icon_size) + rightPadding,
                    webActivity.getResources()
                            .getDimensionPixelSize(R.dimen.menu_icon_size)
            ));
            ((LinearLayout.LayoutParams) iconMenu.getLayoutParams()).gravity = Gravity.CENTER;
            iconMenu.setScaleType(ScaleType.FIT_XY);
            iconMenu.setPadding(rightPadding, 0, 0, 0);
            loadIcon(iconMenu, iconUrl);
            view = iconMenu;
            view.setOnClickListener(new DebounceClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    webActivity.doJsCall(JsFunctionCall.create(menuItem.onclick));
                }
            });
        } else {
            String text = menuItem.title;
            if (!TextUtils.isEmpty(text)) {
                TextView textView = new TextView(webActivity.getContext());
                textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT
                ));
                textView.setGravity(Gravity.CENTER);
                // Only the starting color; applyMenuTheme later sets the text color again for the
                // active mode.
                if (PageStyle.getInstance().isLightTitleBar()) {
                    textView.setTextColor(themeManager.getSubTextColor());
                } else {
                    textView.setTextColor(Color.WHITE);
                }
                // getBodySize is treated as dp and converted to pixels here, hence the pixel unit.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dp2px(PageTextSizes.getInstance().getBodySize()));
                textView.setSingleLine();
                // The title is parsed as HTML, so markup in it is rendered rather than shown as
                // text.
                textView.setText(Html.fromHtml(text));
                textView.setPadding(rightPadding, 0, 0, 0);
                view = textView;
                view.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        webActivity.doJsCall(JsFunctionCall.create(menuItem.onclick));
                    }
                });
            }
        }
        return view;
    }

    /**
     * Adds the close button to the right container the first time and reuses it afterwards, then
     * shows it only while the web view can go back. With exactly one child present the button is
     * created at index 1; on later calls the count is two and the view at index 1 is taken, so
     * repeated mode changes add no second button.
     */
    private void updateCloseButton() {
        if (titleBar != null) {
            LinearLayout rightContainer = titleBar.getRightContainer();
            if (rightContainer.getChildCount() == 1) {
                closeButton = new ImageView(webActivity.getContext());
                if (PageStyle.getInstance().isLightTitleBar()) {
                    closeButton.setImageResource(R.drawable.ic_webview_close);
                } else {
                    closeButton.setImageResource(R.drawable.ic_webview_close_white);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                closeButton.setPadding(0, 0, DimenUtil.dp2px(10.0F), 0);
                rightContainer.addView(closeButton, lp);
                closeButton.setOnClickListener(new DebounceClickListener() {

                    @Override
                    public void onDebouncedClick(View v) {
                        webActivity.closePressed();
                    }

                });
            } else {
                closeButton = (ImageView) rightContainer.getChildAt(1);
            }
            closeButton.setVisibility(webActivity.canGoBack() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 应用整体页面的显示模式
     */
    private void applyMode(int mode, boolean isLightMode) {
        View rootView = webActivity.getRootView();
        if (rootView == null) {
            return;
        }

        // Scroll mode lays the body below the content view and brings the title bar to the front
        // so it is drawn over the page, then starts with the transparent style.
        if (mode == MODE_SCROLL) {
            if (webActivity.getContentView() != null) {
                ViewGroup body = rootView.findViewById(R.id.activity_common_body_layout);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.BELOW, R.id.app_activity_content_view);
                body.setLayoutParams(lp);
                rootView.findViewById(R.id.activity_common_titlebar).bringToFront();
            }

            applyTitleBarStyle(true, isLightMode);

            BizWebView webView = webActivity.getWebView();
            // Without a web view there are no scroll events, so the bar keeps its transparent
            // style.
            if (webView == null) {
                return;
            }
            // The top flag restyles only on transitions: scrolling from 0 to 30 applies the opaque
            // style and clears top, 30 to 60 does nothing, and returning to 0 restores the
            // transparent style, which every event at 0 applies again.
            webView.setOnScrollChangedCallback(new BizWebView.OnScrollChangedCallback() {

                boolean top = true;

                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    if (t == 0) {
                        applyTitleBarStyle(true, isLightMode);
                        top = true;
                    } else if (top) {
                        applyTitleBarStyle(false, isLightMode);
                        top = false;
                    }
                }
            });
        } else if (mode == MODE_FULLSCREEN) {
            // Full screen hides the title bar and passes isLightMode straight to setStatusBarDark.
            rootView.findViewById(R.id.activity_common_titlebar).setVisibility(View.GONE);
            webActivity.setStatusBarDark(isLightMode);
        }
    }

    /**
     * Recolors the tracked menu views with the hint color, or with white when the bar is
     * transparent over a dark page. Text views get that color; icons without a lightIcon get it as
     * a color filter, while icons with one swap images, using icon on the transparent bar and
     * lightIcon on the opaque one.
     */
    private void applyMenuTheme(boolean isTransparentForTitle, boolean isLightMode) {
        if (menuViews.isEmpty()) {
            return;
        }
        int iconColor = themeManager.getHintColor();
        if (isTransparentForTitle && !isLightMode) {
            iconColor = Color.WHITE;
        }
        for (Entry<View, MenuItem> entry : menuViews.entrySet()) {
            View v = entry.getKey();
            MenuItem menu = entry.getValue();

            if (v instanceof TextView) {
                ((TextView) v).setTextColor(iconColor);
            } else if (v instanceof ImageView) {
                if (menu == null || TextUtils.isEmpty(menu.lightIcon)) {
                    ((ImageView) v).setColorFilter(iconColor);
                } else {
                    if (isTransparentForTitle) {
                        loadIcon(((ImageView) v), menu.icon);
                    } else {
                        loadIcon(((ImageView) v), menu.lightIcon);
                    }
                }
            }
        }
    }

    /**
     * Applies one of three looks: transparent with a black title and hint-colored menu widgets for
     * light pages, transparent with white for dark pages, or opaque white with a black title
     * whatever the page. The menus and close button are then recolored to match; the close button
     * is hint-colored only on the opaque bar.
     */
    private void applyTitleBarStyle(boolean isTransparentForTitle, boolean isLightMode) {
        if (titleBar == null) {
            return;
        }
        if (isTransparentForTitle) {
            titleBar.setBackgroundColor(Color.TRANSPARENT);
            if (isLightMode) {
                webActivity.setStatusBarDark(true);
                titleBar.setTitleColor(Color.BLACK);
                titleBar.setMenuWidgetColor(themeManager.getHintColor());
            } else {
                webActivity.setStatusBarDark(false);
                titleBar.setTitleColor(Color.WHITE);
                titleBar.setMenuWidgetColor(Color.WHITE);
            }
        } else {
            webActivity.setStatusBarDark(true);
            titleBar.setTitleColor(Color.BLACK);
            titleBar.setMenuWidgetColor(themeManager.getHintColor());
            titleBar.setBackgroundColor(Color.WHITE);
        }
        applyMenuTheme(isTransparentForTitle, isLightMode);

        if (closeButton != null) {
            closeButton.setColorFilter(!isTransparentForTitle ? themeManager.getHintColor() : Color.WHITE);
        }
    }

    /**
     * Called from the constructor; it creates menuViews and themeManager even when the activity
     * has no title bar, so applyMenuTheme never meets a null map.
     */
    private void initTitleBar() {
        if (webActivity == null) {
            throw new RuntimeException("activity is null!");
        }
        titleBar = webActivity.getTitleBar();
        if (titleBar != null) {
            titleBar.setMenuTitle("");
            titleBar.setBackClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    webActivity.onBackPressed();
                }
            });

            // 菜单容器右侧留出间距
            titleBar.getMenuContainer().setPadding(0, 0, DimenUtil.dp2px(16.0F), 0);
        }
        menuViews = new HashMap<>();
        themeManager = PageColors.getInstance();
    }

    private void loadIcon(ImageView imageView, String imageData) {
        if (imageView != null) {
            if (!TextUtils.isEmpty(imageData)) {
                // Anything without an HTTP prefix is treated as Base64. Undecodable image bytes
                // give a null bitmap, and invalid Base64 leaves the icon empty as well.
                if (imageData.startsWith("http://") || imageData.startsWith("https://")) {
                    ImageLoader.loadInto(imageView, imageData);
                } else {
                    try {
                        byte[] bytes = Base64.decode(imageData, Base64.NO_WRAP);
                        InputStream ins = new ByteArrayInputStream(bytes);
                        imageView.setImageBitmap(BitmapFactory.decodeStream(ins));
                    } catch (IllegalArgumentException e) {
                        // Not Base64, such as a data URI or a relative link: no icon.
                    }
                }
            }
        }
    }

    /**
     * 在标题栏上给出一个菜单
     */
    public void showMenu(MenuItem menuItem) {
        if (menuItem == null) {
            return;
        }
        if (titleBar != null) {
            // Replaces any menus shown so far with this single item; the back control is shown
            // only if a view was built.
            titleBar.getMenuContainer().removeAllViews();
            menuViews.clear();
            View menuView = createMenuView(menuItem);
            if (menuView != null) {
                titleBar.getMenuContainer().addView(menuView);
                menuViews.put(menuView, menuItem);
                titleBar.setBackVisible(true);
            }
        }
    }

    /**
     * 显示菜单按钮，区分单个与多个按钮
     */
    public void showMenus(List<MenuItem> menuItems) {
        // A one-item list goes through showMenu, so a lone null item changes nothing. Longer lists
        // replace all menus, skip items that build no view, and show the back control even if none
        // were built.
        if (menuItems == null || menuItems.isEmpty() || titleBar == null) {
            return;
        }
        if (menuItems.size() == 1) {
            MenuItem menuItem = menuItems.get(0);
            if (menuItem != null) {
                showMenu(menuItem);
            }
        } else {
            titleBar.getMenuContainer().removeAllViews();
            menuViews.clear();
            for (MenuItem menuItem : menuItems) {
                View menuView = createMenuView(menuItem);
                if (menuView != null) {
                    titleBar.getMenuContainer().addView(menuView);
                    menuViews.put(menuView, menuItem);
                }
            }
            titleBar.setBackVisible(true);
        }

    }

    /**
     * 设置模式变更
     */
    public void onModeChanged(int mode, boolean isLightMode) {
        // The close button is set up first so that applyTitleBarStyle, reached through applyMode
        // in scroll mode, finds it and tints it.
        updateCloseButton();
        applyMode(mode, isLightMode);
    }

    /**
     * 在标题栏上添加一个文字菜单按钮
     */
    public void addMenuButton(String text, OnClickListener listener) {
        // Buttons added here go straight to TitleBar and are not in menuViews, so applyMenuTheme
        // does not recolor them.
        if (titleBar == null) {
            return;
        }
        titleBar.setMenuItem(text, listener);
    }

}
