/*
 * Model for the home endpoint reply: three lists, of banners, boards and topics, each of a nested
 * type bound through @JSONField; the list fields are named differently from their JSON keys.
 */
package com.ixlavel.trust.home.tab.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class HomeData {

    @JSONField(name = "bannerList")public List<BannerItem> banners;
    @JSONField(name = "boardList")public List<BoardItem> boards;
    @JSONField(name = "topicList")public List<TopicItem> topics;

    public static class BannerItem {
        @JSONField(name = "cover")public String cover;
        @JSONField(name = "linkUrl")public String linkUrl;
    }

    public static class BoardItem {
        @JSONField(name = "title")public String title;
        @JSONField(name = "cover")public String cover;
        @JSONField(name = "url")public String url;
    }

    public static class TopicItem {
        @JSONField(name = "showType")public String showType;
        /**
         * Defaults to true, so a topic whose JSON omits showLine still shows it; only an explicit
         * false from the server overrides the default.
         */
        @JSONField(name = "showLine")public boolean showLine = true;
        @JSONField(name = "authorNickname")public String authorNickname;
        /**
         * Lists stay null when their key is absent, so readers must check for null before
         * iterating.
         */
        @JSONField(name = "tags")public List<String> tags;
        @JSONField(name = "title")public String title;
        @JSONField(name = "replyCount")public String replyCount;
        @JSONField(name = "browseCount")public String browseCount;
        @JSONField(name = "friendlyTime")public String friendlyTime;
        @JSONField(name = "publishTime")public String publishTime;
        @JSONField(name = "postUrl")public String postUrl;
        @JSONField(name = "thumbnailUrls")public List<String> thumbnailUrls;
    }

}
