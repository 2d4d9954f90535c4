/*
 * Fastjson result of an ID card upload: for each side, a passed flag and an image URL.
 */
package com.ixlavel.trust.mine.realname.model;

import com.alibaba.fastjson.annotation.JSONField;

public class IdCardUploadResult {

  @JSONField(name = "frontPassed")
  public boolean frontPassed;

  @JSONField(name = "frontImageUrl")
  public String frontImageUrl;

  @JSONField(name = "backPassed")
  public boolean backPassed;

  @JSONField(name = "backImageUrl")
  public String backImageUrl;
}
