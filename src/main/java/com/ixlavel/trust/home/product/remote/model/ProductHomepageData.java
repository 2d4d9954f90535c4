/*
 * JSON model for the product homepage: a header menu plus a list of categories. fastjson maps the
 * server's field names onto the shorter Java names.
 */
package com.ixlavel.trust.home.product.remote.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixlavel.trust.home.template.header.model.TemplateHeaderData;

import java.util.List;

public class ProductHomepageData {

    /**
     * One category entry; its code is the value ProductCategoryApi sends as projectCategoryCode.
     */
    public static class ProductCategory {

        /**
         * 分类code
         */
        @JSONField(name = "projectCategoryCode")
        public String code;

        /**
         * 分类描述
         */
        @JSONField(name = "projectCategoryDesc")
        public String desc;

        /**
         * 分类图片地址
         */
        @JSONField(name = "projectCategoryImgUrl")
        public String imgUrl;

    }

    /**
     * 头部菜单
     */
    @JSONField(name = "headerMenu")
    public TemplateHeaderData.MenuData headerMenu;

    /**
     * 产品分类
     */
    @JSONField(name = "category")
    public List<ProductCategory> categories;
}
