/*
 * Flattens a JSON object into an ordered TemplateInfo list of header, content and footer entries,
 * using key names from TemplateConfigHolder. Header and footer each become one entry tagged with a
 * fixed bar type from TemplateKeys. The content value goes to the subclass's parseContent, which
 * may return any number of entries.
 */
package com.zallara.ff.base.template;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvilor.common.template.TemplateInfo;
import com.syvilor.common.template.TemplateGroup;
import com.zallara.ff.base.template.config.TemplateConfigHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含头部和底部的模板
 */

public abstract class HeaderFooterTemplate extends TemplateGroup {

    /**
     * Set only to true, when a header or footer is found; parse never clears it, so it stays true
     * for later parses on this instance.
     */
    public boolean hasBars;

    @Override
    public List<TemplateInfo> parse(JSON data) {
        List<TemplateInfo> template = new ArrayList<>();
        TemplateConfigHolder holder = TemplateConfigHolder.getInstance();

        // 头部
        JSONObject headerData = ((JSONObject) data).getJSONObject(holder.getHeaderKey());
        if (headerData != null) {
            hasBars = true;
            TemplateInfo headerTemplate = new TemplateInfo();
            headerTemplate.type = TemplateKeys.HEADER_BAR_TYPE;
            headerTemplate.json = headerData;
            template.add(headerTemplate);
        }

        // 中间内容
        Object contentData = ((JSONObject) data).get(holder.getContentKey());
        if (contentData != null) {
            List<TemplateInfo> contentTemplate = parseContent(contentData);
            if (contentTemplate != null && !contentTemplate.isEmpty()) {
                template.addAll(contentTemplate);
            }
        }

        // 底部
        JSONObject footerData = ((JSONObject) data).getJSONObject(holder.getFooterKey());
        if (footerData != null) {
            hasBars = true;
            TemplateInfo footerTemplate = new TemplateInfo();
            footerTemplate.type = TemplateKeys.FOOTER_BAR_TYPE;
            footerTemplate.json = footerData;
            template.add(footerTemplate);
        }

        return template;
    }

    protected abstract List<TemplateInfo> parseContent(Object data);

}
