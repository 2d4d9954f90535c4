/*
 * Welcome data mapped by fastjson field names: a countdown value, two image URLs for 1080 and
 * 1440, and a click link.
 */
package com.ixlavel.trust.home.launch.welcome.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * description: 欢迎页面
 */
public class WelcomeItem {
    @JSONField(name="countdown")
    public int countdown; // 倒计时时间
    @JSONField(name="picUrl1080")
    public String picUrl1080; // 1080图片
    @JSONField(name="picUrl1440")
    public String picUrl1440; // 1440图片
    @JSONField(name="link")
    public String link; // 点击导航地址
}
