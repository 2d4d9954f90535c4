/*
 * Submits an edited bank card record to the server as a POST to the change endpoint. The card
 * number is encrypted through TextHelper, and the response string goes to the caller's callback.
 */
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
                       callback: BizResponseCallback<String?>?) {
        // Each add call chains onto the same RequestParams. Null arguments reach add unchanged, so
        // how empty fields are sent depends on RequestParams. The callback itself may also be
        // null.
        post(AppConfig.BASE_URL + "user/real/bankcard/change",
            RequestParams().add("id", id).add("bankCode", bankCode).add("bankName", bankName)
                .add("subBankCode", subBankCode).add("subBankName", subBankName)
                .add("bankCardNo", TextHelper.encrypt(bankCardNo)).add("cardImg", cardImg)
                .add("reserveCell", reserveCell).add("cardExpire", cardExpire).add("cvn2", cvn2),
            callback)
    }

}
