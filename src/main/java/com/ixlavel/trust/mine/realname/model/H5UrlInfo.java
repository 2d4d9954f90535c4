/*
 * Fastjson model holding a single h5Url string from a response.
 */
package com.ixlavel.trust.mine.realname.model;

import com.alibaba.fastjson.annotation.JSONField;

public class H5UrlInfo {

  @JSONField(name = "h5Url")
  public String h5Url;
}
