/*
 * Fastjson model of the ID card details returned by the showInfo request. It covers name, sex,
 * certificate number and identity. A nested IdCardValidDate holds the validity value, a url and an
 * invalid flag.
 */
package com.ixlavel.trust.mine.realname.model;

import com.alibaba.fastjson.annotation.JSONField;

public class IdCardInfo {

  @JSONField(name = "userName")
  public String userName;

  @JSONField(name = "naturalIdentity")
  public String naturalIdentity;

  @JSONField(name = "idcardValidDate")
  public IdCardValidDate idcardValidDate;

  @JSONField(name = "sex")
  public String sex;

  @JSONField(name = "certNo")
  public String certNo;

  @JSONField(name = "naturalIdentityCode")
  public String naturalIdentityCode;

  /**
   * Parsed as an int here, while RealNameInfo keeps stateTaxpayer as a String.
   */
  @JSONField(name = "stateTaxpayer")
  public int stateTaxpayer;


  public static class IdCardValidDate {

    @JSONField(name = "url")
    public String url;

    @JSONField(name = "value")
    public String value;

    @JSONField(name = "invalid")
    public boolean invalid;
  }
}
