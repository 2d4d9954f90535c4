package com.ixlavel.trust.service.update.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Version info from the update check; cached whole by UpdateUtils.
 */
public class UpdateInfo {
    @JSONField(name = "versionName")
    public String versionName;
    @JSONField(name = "minSdkVersion")
    public int minSdkVersion;
    @JSONField(name = "showDialog")
    public boolean showDialog;
    @JSONField(name = "updateContent")
    public String updateContent;
    @JSONField(name = "forceUpdateContent")
    public String forceUpdateContent;
    /**
     * Local versions older than this one must update.
     */
    @JSONField(name = "forceUpdateVersion")
    public String forceUpdateVersion;
    /**
     * Channels that have their own APK; any other channel downloads the default one.
     */
    @JSONField(name = "channels")
    public List<String> channels;
    @JSONField(name = "downloadBaseUrl")
    public String downloadBaseUrl;
}
