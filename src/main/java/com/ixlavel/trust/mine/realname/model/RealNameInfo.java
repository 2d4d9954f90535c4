/*
 * Fastjson model of the real-name form. It serves as the init response and as both the input and
 * the result type of saveRealNameInfo. It covers identity, address, bank card and bound-card
 * region fields.
 */
package com.ixlavel.trust.mine.realname.model;

import com.alibaba.fastjson.annotation.JSONField;

public class RealNameInfo {

  /**
   * userInfo
   */
  @JSONField(name = "userName")
  public String userName;

  /**
   * Held as entered; saveRealNameInfo encrypts certNo and bankCardNo before sending unless they
   * are empty.
   */
  @JSONField(name = "certNo")
  public String certNo;

  @JSONField(name = "naturalIdentity")
  public String naturalIdentity;

  /**
   * An int position that saveRealNameInfo sends alongside the naturalIdentity string.
   */
  @JSONField(name = "naturalIdentityIndex")
  public int naturalIdentityIndex;

  @JSONField(name = "areaCode")
  public String areaCode;

  @JSONField(name = "areaName")
  public String areaName;

  @JSONField(name = "cityCode")
  public String cityCode;

  @JSONField(name = "cityName")
  public String cityName;

  @JSONField(name = "provinceCode")
  public String provinceCode;

  @JSONField(name = "provinceName")
  public String provinceName;

  @JSONField(name = "detailAddress")
  public String detailAddress;

  @JSONField(name = "subBankCode")
  public String subBankCode;

  @JSONField(name = "subBankName")
  public String subBankName;

  @JSONField(name = "bankCardNo")
  public String bankCardNo;

  @JSONField(name = "bankCode")
  public String bankCode;

  @JSONField(name = "bankName")
  public String bankName;

  @JSONField(name = "bankIcon")
  public String bankIcon;

  @JSONField(name = "cardImg")
  public String cardImg;

  @JSONField(name = "reserveCell")
  public String reserveCell;

  @JSONField(name = "customerManagerPhoneNo")
  public String customerManagerPhoneNo;

  /**
   * Kept as a String, and saveRealNameInfo ignores this field and always sends 1.
   */
  @JSONField(name = "stateTaxpayer")
  public String stateTaxpayer;

  /**
   * The bindCard city and province fields are separate from the province, city and area fields
   * above, and saveRealNameInfo sends both sets.
   */
  @JSONField(name = "bindCardCityCode")
  public String bindCardCityCode;

  @JSONField(name = "bindCardCityName")
  public String bindCardCityName;

  @JSONField(name = "bindCardProvinceCode")
  public String bindCardProvinceCode;

  @JSONField(name = "bindCardProvinceName")
  public String bindCardProvinceName;

  /**
   * saveRealNameInfo sends cardExpire and cvn2 exactly as stored.
   */
  @JSONField(name = "cardExpire")
  public String cardExpire;

  @JSONField(name = "cvn2")
  public String cvn2;
}
