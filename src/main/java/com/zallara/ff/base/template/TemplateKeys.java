/*
 * Two fixed type ids that HeaderFooterTemplate gives its header and footer entries, plus the
 * default JSON key names used when no TemplateConfig overrides them.
 */
package com.zallara.ff.base.template;

public interface TemplateKeys {

    String HEADER_BAR_TYPE = "inner_template_type_header_bar";
    String FOOTER_BAR_TYPE = "inner_template_type_footer_bar";

    String TEMPLATE_ID = "templateId";
    String TEMPLATE_TYPE = "templateType";
    String TEMPLATE_DATA = "templateData";
    String REFRESH = "refresh";
    String EXTRA = "extra";

    String HEADER = "header";
    String CONTENT = "content";
    String FOOTER = "footer";

}
