/*
 * Adapts a card-bin lookup response to an optional BankCallback. Start and finish are forwarded
 * after the base handling, data goes to onBankSelected, and error messages go to onError. With a
 * null callback every forward does nothing, but the request and its loading dialog still run.
 */
package com.ixlavel.trust.mine.bank

import com.renvonia.common.base.viewstate.ViewState
import com.zallara.ff.base.http.model.BizResponse
import com.zallara.ff.base.net.NoViewBizCallback

class CardBinCallback(private val callback: BankCallback?):NoViewBizCallback<BankInfo>() {

    override fun onStart() {
        super.onStart()
        callback?.onStart()
    }

    override fun onFinish(done: Boolean) {
        super.onFinish(done)
        callback?.onFinish()
    }
    override fun provideViewState(): ViewState {
        return ViewState.loadingDialogDefault()
    }

    override fun isErrorHandled(code: Int, error: BizResponse<BankInfo>): Boolean {
        callback?.onError(error.errorMsg)
        // Returning false reports the error as not consumed here, after the caller has been told.
        return false
    }

    override fun handleData(bankInfo: BankInfo?) {
        callback?.onBankSelected(bankInfo)
    }

    override fun isViewDetached(): Boolean {
        return false
    }

}
