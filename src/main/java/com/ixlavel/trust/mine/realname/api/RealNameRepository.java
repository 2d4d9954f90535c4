/*
 * Wraps the real-name and card-binding endpoints. Each method builds a URL from AppConfig.BASE_URL
 * and issues a GET or POST through inherited HttpRequestHelper calls, and the response is parsed
 * into the callback's type. Write methods assemble RequestParams and pass ID card and bank card
 * numbers through TextHelper.encrypt, while other fields go as given. No state is kept between
 * calls, so the methods can be called in any order.
 */
package com.ixlavel.trust.mine.realname.api;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.mine.bank.BankInfo;
import com.ixlavel.trust.mine.realname.model.IdCardInfo;
import com.ixlavel.trust.mine.realname.model.NaturalIdentityList;
import com.ixlavel.trust.mine.realname.model.RealNameInfo;
import com.ixlavel.trust.mine.realname.model.RegionInfo;
import com.syvilor.common.util.RequestParams;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;

public class RealNameRepository extends HttpRequestHelper {

  /**
   * 获取实名认证页初始化数据
   */
  public void getRealNameInit(BizResponseCallback<RealNameInfo> callback) {
    get(AppConfig.BASE_URL + "user/real/init", callback);
  }

  /**
   * Fetches the ID card details shown to the user, parsed into IdCardInfo.
   */
  public void getShowInfo(BizResponseCallback<IdCardInfo> callback){
    get(AppConfig.BASE_URL + "user/real/showInfo", callback);
  }

  /**
   * Fetches the selectable identity options as a NaturalIdentityList.
   */
  public void getUserIdentity(BizResponseCallback<NaturalIdentityList> callback){
    get(AppConfig.BASE_URL + "user/real/getUserIdentity", callback);
  }

  /**
   * Posts the chosen identity and the stateTaxpayer value, which is passed here as the caller's
   * int.
   */
  public void updateAdditionalInfo(String naturalIdentity, int stateTaxpayer, BizResponseCallback<String> callback){
    String url = AppConfig.BASE_URL + "user/real/updateAdditional";
    RequestParams params = new RequestParams();
    params.put("stateTaxpayer", stateTaxpayer);
    params.put("naturalIdentity", naturalIdentity);
    post(url,params,callback);
  }

  /**
   * 完成实名认证与银行卡绑定
   */
  public void bindBankCard(String name, String idcardNumber, String naturalIdentity,
      BankInfo bankInfo,
      String subBankCode, String subBankName, String bankCardNumber, String phoneNumber,
      String bankcardImage,
      RegionInfo regionInfo, String detailAddress, String managerTel, String cardExpire, String cvn2,
      BizResponseCallback<String> callback) {
    // Completes real-name binding in one POST that combines identity, bank card and region data.
    String url = AppConfig.BASE_URL + "user/real/bindcard";
    // A null bankInfo is replaced with an empty BankInfo, so the bankCode and bankName reads below
    // do not throw and the object's default field values are sent.
    if (bankInfo == null) {
      bankInfo = new BankInfo();
    }
    // A null regionInfo is likewise replaced with an empty one, so all six region fields are sent
    // with its defaults.
    if (regionInfo == null) {
      regionInfo = new RegionInfo();
    }
    // Here certNo and bankCardNo are encrypted with no empty check, unlike saveRealNameInfo.
    // stateTaxpayer is always sent as 1 in this request.
    RequestParams params =
        new RequestParams()
            .put("userName", name)
            .put("certNo", TextHelper.encrypt(idcardNumber))
            .put("naturalIdentity", naturalIdentity)
            .put("bankCode", bankInfo.bankCode)
            .put("bankName", bankInfo.bankName)
            .put("subBankCode", subBankCode)
            .put("subBankName", subBankName)
            .put("cardImg", bankcardImage)
            .put("bankCardNo", TextHelper.encrypt(bankCardNumber))
            .put("reserveCell", phoneNumber)
            .put("provinceCode", regionInfo.provinceCode)
            .put("provinceName", regionInfo.provinceName)
            .put("cityCode", regionInfo.cityCode)
            .put("cityName", regionInfo.cityName)
            .put("areaCode", regionInfo.areaCode)
            .put("areaName", regionInfo.areaName)
            .put("stateTaxpayer", 1)
            .put("customerManagerPhoneNo", managerTel)
            .put("detailAddress", detailAddress)
            .put("cardExpire", cardExpire)
            .put("cvn2", cvn2);
    post(url, params, callback);
  }

  /**
   * 实名认证保存数据
   */
  public void saveRealNameInfo(RealNameInfo realNameInfo,
      BizResponseCallback<RealNameInfo> callback) {
    // A null form returns silently without a request, and the callback is never called.
    if (realNameInfo == null) {
      return;
    }

    String url = AppConfig.BASE_URL + "user/real/save";
    // An empty certNo or bankCardNo is sent as "" instead of being encrypted. stateTaxpayer is
    // sent as 1, and realNameInfo.stateTaxpayer is not read.
    RequestParams params =
        new RequestParams()
            .put("userName", realNameInfo.userName)
            .put("certNo",
                StringUtils.isEmpty(realNameInfo.certNo) ? "" : TextHelper.encrypt(realNameInfo.certNo))
            .put("naturalIdentity", realNameInfo.naturalIdentity)
            .put("naturalIdentityIndex", realNameInfo.naturalIdentityIndex)
            .put("bankCode", realNameInfo.bankCode)
            .put("bankName", realNameInfo.bankName)
            .put("subBankCode", realNameInfo.subBankCode)
            .put("subBankName", realNameInfo.subBankName)
            .put("cardImg", realNameInfo.cardImg)
            .put("bankCardNo", StringUtils.isEmpty(realNameInfo.bankCardNo) ? "" : TextHelper.encrypt(realNameInfo.bankCardNo))
            .put("reserveCell", realNameInfo.reserveCell)
            .put("provinceCode", realNameInfo.provinceCode)
            .put("provinceName", realNameInfo.provinceName)
            .put("cityCode", realNameInfo.cityCode)
            .put("cityName", realNameInfo.cityName)
            .put("areaCode", realNameInfo.areaCode)
            .put("areaName", realNameInfo.areaName)
            .put("stateTaxpayer", 1)
            .put("customerManagerPhoneNo", realNameInfo.customerManagerPhoneNo)
            .put("detailAddress", realNameInfo.detailAddress)
            .put("bankIcon", realNameInfo.bankIcon)
            .put("bindCardCityCode", realNameInfo.bindCardCityCode)
            .put("bindCardCityName", realNameInfo.bindCardCityName)
            .put("bindCardProvinceCode", realNameInfo.bindCardProvinceCode)
            .put("bindCardProvinceName", realNameInfo.bindCardProvinceName)
            .put("cardExpire", realNameInfo.cardExpire).put("cvn2", realNameInfo.cvn2);
    post(url, params, callback);
  }

  /**
   * 获取个人信息确认的配置接口
   */
  public void getPersonInfoConfirmCfg(BizResponseCallback<String> callback) {
    // POSTs a config lookup with cfgType PERSON_INFO_CONFIRM and hands the response to the
    // callback as a raw String.
    post(AppConfig.BASE_URL + "getCfgInfoWithLogin",
        new RequestParams().put("cfgType", "PERSON_INFO_CONFIRM"), callback);
  }
}
