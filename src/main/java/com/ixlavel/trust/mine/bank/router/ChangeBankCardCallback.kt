/*
 * Handles the pre-check response that ChangeBankCardHandler starts. The body is parsed as JSON,
 * and its userName is passed, together with the cardId from the route bundle, back to the
 * handler's face-verification step. The default loading dialog is shown while the request runs.
 */
package com.ixlavel.trust.mine.bank.router

import android.content.Context
import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.renvonia.common.base.viewstate.ViewState
import com.renvonia.common.base.page.state.PageViewModel
import com.renvonia.common.router.OnActivityResult
import com.renvonia.common.router.OnRouterResult
import com.zallara.ff.base.http.model.BizResponse
import com.zallara.ff.base.net.BizResponseCallback
import com.zallara.ff.base.page.BizActivity

class ChangeBankCardCallback(private val routerResult: OnRouterResult?,
                             private val h:ChangeBankCardHandler,
                             private val ctx:Context,
                             private val b:Bundle?,
                             viewState:PageViewModel)
    : BizResponseCallback<String>(viewState) {

    override fun provideViewState(): ViewState {
        return ViewState.loadingDialogDefault()
    }

    override fun handleData(data: String?) {
        val jsonObject = JSON.parseObject(data)
        // A null parse result ends the flow and shows nothing.
        if (jsonObject != null) {
            val userName = jsonObject.getString("userName")
            // Only an OnActivityResult router result lets the flow go on, because it is passed
            // along as the receiver of the activity result. Any other kind, or null, stops the
            // flow here.
            if (routerResult is OnActivityResult<*>) {
                // The cast holds because ChangeBankCardHandler only builds this callback when the
                // context is a BizActivity.
                h.verifyFaceThenOpen(ctx as BizActivity<*>,
                    userName,
                    b?.getString("cardId"),
                    routerResult)
            }
        }
    }

    override fun isErrorHandled(code: Int, response: BizResponse<String>?): Boolean {
        return false
    }

    override fun isViewDetached(): Boolean {
        return false
    }

}
