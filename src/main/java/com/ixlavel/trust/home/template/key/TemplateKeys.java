/*
 * String constants naming the template types, which TemplateRegistry uses as keys for their
 * rendering classes, plus TEMPLATE_LINK_PARAM.
 */
package com.ixlavel.trust.home.template.key;

public class TemplateKeys {

    /**
     * Not a template type: the Bundle key under which AnnouncementTemplate puts the tapped item's
     * link before dispatching the event.
     */
    public static final String TEMPLATE_LINK_PARAM = "PARAMETER_TEMPLATE_LINK";

    /** 大图轮播模块 */
    public static final String BANNER = "banner";

    /** 公众通知 */
    public static final String ANNOUNCEMENT = "announcement";

    /** 流程指引 */
    public static final String GUIDE = "guide";

    public static final String PRODUCT = "product";
    public static final String HOR_SCROLL = "horScroll";
    public static final String NAVIGATION = "navigation";
    public static final String NEWS = "news";
    public static final String BOTTOM_TIP = "bottomTip";
    public static final String PICTURE = "picture";
    public static final String NEWS_PLUS = "newsPlus";
    public static final String RICH_LIFE = "richLife";
    public static final String HOT_PROD = "hotProd";
    public static final String HOME_PROJECT_CATEGORY = "homeProjectCategory";
    public static final String HOME_ABOUT_US = "homeAboutUs";
    public static final String TRANSFER_PRODUCT = "transferProduct";
}
