/*
 * Product introduction page data: text items as ProductInfo.ProductIntro pairs, one image URL, and
 * a list of image or video entries.
 */
package com.ixlavel.trust.invest.product.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ProductIntroduction {

    /**
     * One media entry, flagged as video or not by isVideo.
     */
    public static class MediaItem {

        @JSONField(name = "isVideo")
        public boolean isVideo;
        @JSONField(name = "imageUrl")
        public String imageUrl;
        @JSONField(name = "resourceUrl")
        public String resourceUrl;

    }

    //产品介绍详情文案列表
    @JSONField(name = "listIntroduceItems")
    public List<ProductInfo.ProductIntro> introItems;
    //产品介绍图片url
    @JSONField(name = "introduceImageUrl")
    public String introduceImageUrl;
    //产品介绍详细图片或视频列表
    @JSONField(name = "prodDesc")
    public List<MediaItem> prodDesc;
}
