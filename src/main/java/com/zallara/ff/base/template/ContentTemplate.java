/*
 * Base Template that shows subclass content in a vertical LinearLayout between an optional header
 * and footer. parse reads the header and footer JSON objects and the content string under keys
 * from TemplateConfigHolder, and turns the content into T. createView rebuilds the container each
 * time: the header comes from a HeaderViewFactory, the content is inflated from getLayoutId and
 * filled by bindView then bindData, and the footer comes from a FooterViewFactory. The factories
 * and the content view are kept in a ViewHolder on the container's tag.
 */
package com.zallara.ff.base.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvilor.common.http.util.TypeUtils;
import com.syvilor.common.template.Template;
import com.syvilor.common.util.json.JsonUtil;
import com.zallara.ff.base.template.config.TemplateConfigHolder;

import java.lang.reflect.Type;

/**
 * 内容类的模板，拥有通用的头部和底部
 *
 * @param <T>
 */

public abstract class ContentTemplate<T> extends Template<T> {

    /**
     * Stored as the container's tag; each field is filled lazily by createView and reused when the
     * container comes back as convertView.
     */
    private static class ViewHolder {
        LinearLayout container;
        HeaderViewFactory header;
        View content;
        FooterViewFactory footer;
    }

    private JSON headerJson;
    private Type contentType;
    private JSON footerJson;

    public ContentTemplate() {
        // Type argument of the concrete subclass; parse uses it as the target type of the content
        // string.
        this.contentType = TypeUtils.getGenericType(getClass());
    }

    @NonNull
    @Override
    public final View createView(@Nullable View convertView, LayoutInflater inflater, ViewGroup parent, T data) {
        View view = convertView;
        ViewHolder holder;
        // A non-null convertView must be a container made by this method, because its tag is cast
        // to ViewHolder.
        if (view == null) {
            holder = new ViewHolder();
            LinearLayout container = new LinearLayout(parent.getContext());
            container.setOrientation(LinearLayout.VERTICAL);
            holder.container = container;
            view = container;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Clears children left from the last bind, so header, content and footer are re-added in
        // that order without duplicates.
        holder.container.removeAllViews();

        TemplateConfigHolder config = TemplateConfigHolder.getInstance();
        if (headerJson != null && config != null) {
            // Made once per holder; if the factory comes back null, the header is skipped and
            // creation is tried again on the next call.
            if (holder.header == null) {
                holder.header = config.createHeaderFactory(parent.getContext());
            }
            if (holder.header != null) {
                View headerView = holder.header.createView(headerJson);
                if (headerView != null) {
                    holder.container.addView(headerView);
                }
            }
        }

        // Content is inflated once per holder and reused. bindView always runs before bindData,
        // and a null result from parse leaves the content out.
        if (data != null) {
            if (holder.content == null) {
                // Inflated without a parent, so the layout's root layout_ attributes are not
                // resolved here.
                holder.content = inflater.inflate(getLayoutId(), null);
            }
            bindView(holder.content);
            bindData(parent.getContext(), data);
            if (holder.content != null) {
                holder.container.addView(holder.content);
            }
        }

        if (footerJson != null && config != null) {
            if (holder.footer == null) {
                holder.footer = config.createFooterFactory(parent.getContext());
            }
            if (holder.footer != null) {
                View footerView = holder.footer.createView(footerJson);
                if (footerView != null) {
                    holder.container.addView(footerView);
                }
            }
        }
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View viewContent);

    protected abstract void bindData(Context context, T data);

    /**
     * Header and footer JSON are stored on this template instance and read by the next createView
     * call, so parse must run first. The keys are the configured ones, as in HeaderFooterTemplate.
     */
    @Override
    public final T parse(JSON data) {
        TemplateConfigHolder holder = TemplateConfigHolder.getInstance();
        // The cast requires data to be a JSONObject; a missing header or footer key stores null,
        // which leaves that bar out of createView.
        headerJson = ((JSONObject) data).getJSONObject(holder.getHeaderKey());
        footerJson = ((JSONObject) data).getJSONObject(holder.getFooterKey());
        String content = ((JSONObject) data).getString(holder.getContentKey());
        // The content is read as a string and parsed into contentType.
        return JsonUtil.parseOrNullType(content, contentType);
    }

}
