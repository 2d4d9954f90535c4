/*
 * Shows a floating image ad chosen per page. loadAd requests the floating-marketing config and
 * picks the item whose page matches. showAd then loads that item's picture into an ImageView
 * placed inside the given FloatLayout. The layout's content is shown only after the picture loads,
 * and is hidden when no item matches or the load fails. The image view is created once and reused,
 * so repeated loadAd calls swap the picture and link in place.
 */
package com.ixlavel.trust.home.floating;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ixlavel.trust.home.floating.api.FloatingConfigRequest;
import com.ixlavel.trust.home.floating.model.FloatingConfig;
import com.ixlavel.trust.home.marketing.floating.view.FloatLayout;
import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.router.Router;
import com.syvilor.common.glide.ImageLoadListener;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.json.JsonUtil;
import com.zallara.ff.base.net.NoViewBizCallback;

public class FloatingAdLoader {

    private Context context;

    private FloatingConfigRequest configRequest = new FloatingConfigRequest();

    /**
     * Created lazily on the first non-null item and kept for the loader's lifetime; null means
     * nothing has been attached to floatLayout yet.
     */
    private ImageView adImage;

    private FloatLayout floatLayout;

    public FloatingAdLoader(Context context, FloatLayout floatLayout) {
        this.context = context;
        this.floatLayout = floatLayout;
    }

    /**
     * A null item means no entry matched the page, so the content is hidden; a previously attached
     * image view is not removed, only made invisible.
     */
    private void showAd(final FloatingConfig.FloatingItem item) {
        if (item == null) {
            floatLayout.setContentVisible(false);
            return;
        }

        if (adImage == null) {
            adImage = new ImageView(context);
            new FloatLayout.Builder().setView(adImage)
                    .setWidth(DimenUtil.dp2px(64.0F))
                    .setHeight(DimenUtil.dp2px(64.0F))
                    .setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
                    .attachTo(floatLayout);
        }
        ImageLoader.loadWithRequestListener(adImage, item.picUrl, new ImageLoadListener() {
            @Override
            public void onProgress(int current, int total) {

            }

            @Override
            public void onLoadFailed(Object o, View view, Throwable e) {
                floatLayout.setContentVisible(false);
            }

            @Override
            public void onLoadSuccess(View view, Bitmap resource) {
                floatLayout.setContentVisible(true);
            }
        });
        // The listener is replaced on each call, so a click always routes to the link of the most
        // recently shown item.
        adImage.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Router.execute(context, item.link);
            }
        });
    }

    public void loadAd(final String page) {
        if (floatLayout == null) {
            return;
        }

        configRequest.requestConfig(new NoViewBizCallback<String>() {
            @Override
            protected void handleData(@Nullable String data) {
                FloatingConfig config = JsonUtil.parseOrNull(data, FloatingConfig.class);
                // without any configured items the current state is left unchanged
                if (config != null && config.items != null && !config.items.isEmpty()) {
                    // Only the first non-null item whose page equals the argument is used; if none
                    // match, itemCfg stays null and showAd hides the ad.
                    FloatingConfig.FloatingItem itemCfg = null;
                    for (FloatingConfig.FloatingItem item : config.items) {
                        if (item != null && StringUtils.isEqual(page, item.page)) {
                            itemCfg = item;
                            break;
                        }
                    }
                    showAd(itemCfg);
                }
            }
        });
    }
}
