/*
 * Holds a fixed table that maps each template type key to the class that renders it. The table is
 * filled once, when the class is first loaded, and is handed out through the DataSource getData
 * method. Every key in TemplateKeys except the link bundle parameter has an entry, and no two
 * entries share a key.
 */
package com.ixlavel.trust.home.template;

import com.ixlavel.trust.home.template.key.TemplateKeys;
import com.ixlavel.trust.home.template.aboutus.AboutUsTemplate;
import com.ixlavel.trust.home.template.announcement.AnnouncementTemplate;
import com.ixlavel.trust.home.template.banner.BannerTemplate;
import com.ixlavel.trust.home.template.banner.SmallBannerTemplate;
import com.ixlavel.trust.home.bottomtip.BottomTipHolder;
import com.ixlavel.trust.home.template.guide.GuideTemplate;
import com.ixlavel.trust.home.template.horscroll.HorScrollTemplate;
import com.ixlavel.trust.home.template.navigation.NavigationTemplate;
import com.ixlavel.trust.home.template.newslist.NewsPlusTemplate;
import com.ixlavel.trust.home.template.newslist.NewsTemplate;
import com.ixlavel.trust.home.template.picture.PictureTemplate;
import com.ixlavel.trust.home.template.product.HotProductTemplate;
import com.ixlavel.trust.home.template.product.ProductCategoryTemplate;
import com.ixlavel.trust.home.template.product.ProductListTemplate;
import com.ixlavel.trust.home.transfer.TransferListHolder;
import com.syvilor.common.template.DataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 模板注册
 */
public class TemplateRegistry implements DataSource {
    /**
     * Static and package-visible, so one map is shared by every TemplateRegistry instance; a put
     * with an existing key would replace the earlier class.
     */
    static Map<String, Class> TEMPLATES;

    static {
        TEMPLATES = new HashMap<>();
        // 关于我们模块
        TEMPLATES.put(TemplateKeys.HOME_ABOUT_US, AboutUsTemplate.class);
        // 公众通知
        TEMPLATES.put(TemplateKeys.ANNOUNCEMENT, AnnouncementTemplate.class);
        // 大图模块下面的小图
        TEMPLATES.put(TemplateKeys.RICH_LIFE, SmallBannerTemplate.class);
        // 大图轮播模块
        TEMPLATES.put(TemplateKeys.BANNER, BannerTemplate.class);
        // 流程指引
        TEMPLATES.put(TemplateKeys.GUIDE, GuideTemplate.class);
        // 横向滚动
        TEMPLATES.put(TemplateKeys.HOR_SCROLL, HorScrollTemplate.class);
        // 导航
        TEMPLATES.put(TemplateKeys.NAVIGATION, NavigationTemplate.class);
        // 资讯
        TEMPLATES.put(TemplateKeys.NEWS_PLUS, NewsPlusTemplate.class);
        // Plain news list, registered beside the newsPlus variant under its own key.
        TEMPLATES.put(TemplateKeys.NEWS, NewsTemplate.class);
        // 图片
        TEMPLATES.put(TemplateKeys.PICTURE, PictureTemplate.class);
        // 热门推荐模块
        TEMPLATES.put(TemplateKeys.HOT_PROD, HotProductTemplate.class);
        // 首页产品导航
        TEMPLATES.put(TemplateKeys.HOME_PROJECT_CATEGORY, ProductCategoryTemplate.class);
        TEMPLATES.put(TemplateKeys.PRODUCT, ProductListTemplate.class);
        // 底部文案模板
        TEMPLATES.put(TemplateKeys.BOTTOM_TIP, BottomTipHolder.class);
        // Transfer product list, rendered by a holder class from the transfer package.
        TEMPLATES.put(TemplateKeys.TRANSFER_PRODUCT, TransferListHolder.class);
    }

    /**
     * Returns the shared map itself rather than a copy, so any change made through it is seen by
     * all callers.
     */
    @Override
    public Map<String, Class> getData() {
        return TEMPLATES;
    }
}
