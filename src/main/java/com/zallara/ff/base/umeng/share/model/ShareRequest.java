/*
 * Carries share content through a fluent builder. Each setter stores its argument and returns the
 * same Builder so calls can be chained, and build() wraps that Builder in a new ShareRequest.
 * Fields are not copied, so readers reach the content through request.builder.
 */
package com.zallara.ff.base.umeng.share.model;

import java.util.List;

public class ShareRequest {

    /**
     * This is the same Builder that created the request, so later changes to the builder show
     * through every request it produced.
     */
    public Builder builder;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public String content;                // 分享内容
        public String title;                  // 标题
        public String imagePath;              // 分享图片路径
        public List<String> images;           // 图片列表
        public String summary;                // 摘要
        public List<String> tags;             // 标签
        public String link;                //分享URL

        /**
         * Calling build() twice gives two requests that share one Builder.
         */
        public ShareRequest build() {
            ShareRequest req = new ShareRequest();
            req.builder = this;
            return req;
        }

        public Builder tags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder summary(String summary) {
            this.summary = summary;
            return this;
        }

        public Builder images(List<String> images) {
            this.images = images;
            return this;
        }

        public Builder content(String var) {
            this.content = var;
            return this;
        }

        public Builder imagePath(String var) {
            this.imagePath = var;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder link(String var) {
            this.link = var;
            return this;
        }
    }

}
