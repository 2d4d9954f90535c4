/*
 * Fastjson model of a province, city and area choice as code and name pairs. bindBankCard
 * substitutes a new instance, with all fields null, when it is given none.
 */
package com.ixlavel.trust.mine.realname.model;

import com.alibaba.fastjson.annotation.JSONField;

public class RegionInfo {

  @JSONField(name = "provinceCode")
  public String provinceCode;

  @JSONField(name = "provinceName")
  public String provinceName;

  @JSONField(name = "cityCode")
  public String cityCode;

  @JSONField(name = "cityName")
  public String cityName;

  @JSONField(name = "areaCode")
  public String areaCode;

  @JSONField(name = "areaName")
  public String areaName;
}
