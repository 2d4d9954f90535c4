package com.ixlavel.trust.mine.bank.data

import com.ixlavel.trust.base.config.AppConfig
import com.ixlavel.trust.base.text.TextHelper
import com.syvilor.common.util.RequestParams
import com.zallara.ff.base.net.HttpRequestHelper
import com.zallara.ff.base.net.BizResponseCallback

/**
 * 提交修改银行卡信息，卡号加密后上传
 */
class ChangeBankCardRepository : HttpRequestHelper() {

    /**
     * Only bankCardNo goes through TextHelper.encrypt before sending. Every other field is put as
     * passed. The parameter keys must match the field names the change endpoint expects.
     */
    fun changeBankCard(id: String?,
                       bankCode: String?,
                       bankName: String?,
                       subBankCode: String?,
                       subBankName: String?,
                       bankCardNo: String?,
                       cardImg: String?,
                       reserveCell: String?,
                       cardExpire: String?,
                       cvn2: String?,
                       callback: BizResponseCallback<String>?) {
        post(AppConfig.BASE_URL + "user/real/bankcard/change",
            RequestParams().put("id", id).put("bankCode", bankCode).put("bankName", bankName)
                .put("subBankCode", subBankCode).put("subBankName", subBankName)
                .put("bankCardNo", TextHelper.encrypt(bankCardNo)).put("cardImg", cardImg)
                .put("reserveCell", reserveCell).put("cardExpire", cardExpire).put("cvn2", cvn2),
            callback)
    }

}
