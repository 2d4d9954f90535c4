/*
 * Pop-up data read by RealNameCheckerImpl; a dialog appears only when show is true and both tip
 * and type are non-empty.
 */
package com.ixlavel.trust.mine.realname.model;

import com.alibaba.fastjson.annotation.JSONField;

public class InvalidPopInfo {
  @JSONField(name = "tip")
  public String tip;

  @JSONField(name = "show")
  public boolean show;

  @JSONField(name = "type")
  public String type;

}
