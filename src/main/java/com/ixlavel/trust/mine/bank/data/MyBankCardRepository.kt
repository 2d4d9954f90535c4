/*
 * Fetches the current user's bank card with a GET to mine/myCard and hands a possibly null
 * BankCardInfo to the callback.
 */
package com.ixlavel.trust.mine.bank.data

import com.ixlavel.trust.base.config.AppConfig
import com.ixlavel.trust.mine.bank.api.model.BankCardInfo
import com.zallara.ff.base.net.HttpRequestHelper
import com.zallara.ff.base.net.BizResponseCallback

/**
 * 查询我的银行卡
 */
class MyBankCardRepository : HttpRequestHelper() {

    fun queryMyCard(callback: BizResponseCallback<BankCardInfo?>) {
        get(AppConfig.BASE_URL + "mine/myCard", callback)
    }

}
