/*
 * Holds the channel names a page asks the picker to offer.
 */
package com.ixlavel.trust.base.share.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ShareChannelsData {

    @JSONField(name = "channels")
    public List<String> channels;

}
