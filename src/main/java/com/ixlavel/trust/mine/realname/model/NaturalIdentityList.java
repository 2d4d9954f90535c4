/*
 * Fastjson model of the getUserIdentity response: the JSON "list" array maps to items, each a
 * title and code pair.
 */
package com.ixlavel.trust.mine.realname.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class NaturalIdentityList {

  @JSONField(name = "list")
  public List<NaturalIdentityItem> items;

  public static class NaturalIdentityItem {
    @JSONField(name = "title")
    public String title;

    @JSONField(name = "code")
    public String code;
  }
}
