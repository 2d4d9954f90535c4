/*
 * Shows a one-line announcement: an optional icon and an HTML-formatted title in a
 * MarqueeTextView. A tap on the whole row is sent on through dispatchEvent as a Bundle that may
 * carry the item's link.
 */
package com.ixlavel.trust.home.template.announcement;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.template.key.TemplateKeys;
import com.ixlavel.trust.home.template.model.TemplateItem;
import com.ixlavel.trust.home.template.template.announcement.view.MarqueeTextView;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.html.HtmlText;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.template.ContentTemplate;

/**
 * @Description: 公告
 */
public class AnnouncementTemplate extends ContentTemplate<TemplateItem> {

    private View rootView;
    private ImageView icon;
    private MarqueeTextView content;

    @Override
    protected void bindView(View root) {
        rootView = root;
        icon = root.findViewById(R.id.iv_announcement_icon);
        content = rootView.findViewById(R.id.tv_announcement_content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.template_announcement;
    }

    @Override
    protected void bindData(Context context, final TemplateItem item) {
        // A missing item or empty title hides the entire row, icon included, so the picture never
        // shows on its own.
        if (item == null || !StringUtils.isNotEmpty(item.title)) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);

        // The icon is optional: an empty picUrl hides it while the title still shows; otherwise
        // the placeholder color also serves as the error image.
        if (StringUtils.isEmpty(item.picUrl)) {
            icon.setVisibility(View.GONE);
        } else {
            ImageLoader.loadWithPlaceholderAndError(icon, item.picUrl, R.color.color_place_holder, R.color.color_place_holder);
            icon.setVisibility(View.VISIBLE);
        }

        content.setText(HtmlText.toSpanned(item.title));

        rootView.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                final String REG_LINK = item.link;
                final Bundle DATA = new Bundle();
                // The link key is added only for a non-empty link; with no link an empty Bundle is
                // still dispatched, so the receiver must handle a missing key.
                if (!StringUtils.isEmpty(REG_LINK)) {
                    DATA.putString(TemplateKeys.TEMPLATE_LINK_PARAM, REG_LINK);
                }
                dispatchEvent(DATA);
            }
        });
    }
}
