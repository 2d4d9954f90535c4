/*
 * Opens the change-bank-card screen in three steps. applyRouter sends BankCardApi.checkAndInit
 * with a ChangeBankCardCallback. That callback then calls verifyFaceThenOpen with the returned
 * userName. Finally the face check's outcome decides, in launchChangeBankCard, whether
 * ChangeBankCardActivity is started for a result. The handler passes itself into the callback, so
 * the whole chain runs on one handler instance.
 */
package com.ixlavel.trust.mine.bank.router

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixlavel.trust.base.face.FaceCheckNavigator
import com.ixlavel.trust.base.face.data.model.FaceResultInfo
import com.ixlavel.trust.mine.bank.ChangeBankCardActivity
import com.ixlavel.trust.mine.bank.data.BankCardApi
import com.renvonia.common.router.IRouterHandler
import com.renvonia.common.router.OnActivityResult
import com.renvonia.common.router.OnRouterResult
import com.renvonia.common.router.RouterInfo
import com.zallara.ff.base.page.BizActivity
import com.zallara.ff.base.router.RouterNavigator

/**
 * 变更银行卡的跳转路由
 */
class ChangeBankCardHandler:IRouterHandler {

    /**
     * Created on the first applyRouter call and reused by later calls on the same handler.
     */
    private lateinit var bankRepository: BankCardApi

    override fun applyRouter(context: Context?,
                             routerInfo: RouterInfo?,
                             routerResult:
                             OnRouterResult?) {
        val bundle: Bundle? = routerInfo?.bundle
        if (!this::bankRepository.isInitialized) {
            bankRepository = BankCardApi()
        }
        // A context that is not a BizActivity, including null, does nothing. The callback needs
        // the activity's viewState and later casts the context back.
        if (context is BizActivity<*>) {
            bankRepository.checkAndInit(ChangeBankCardCallback(routerResult,
                this,
                context,
                bundle,
                context.viewState))
        }
    }

    fun verifyFaceThenOpen(activity: BizActivity<*>?,
                           userName: String?,
                           cardId: String?,
                           routeResult: OnActivityResult<*>?) {
        activity?.let {
            // The CHANGE_BANK_CARD scene tag and the true flag go to the face guide as given. The
            // third lambda argument, the face result info, is ignored.
            FaceCheckNavigator.getInstance()
                .startFaceGuide(
                    activity,
                    "CHANGE_BANK_CARD",
                    true) { type: Int, success: Boolean, _: FaceResultInfo? ->
                    launchChangeBankCard(activity,
                        userName,
                        cardId,
                        routeResult,
                        type,
                        success)
                }
        }
    }

    companion object {
        /**
         * 人脸校验结果为-1且通过时，跳转修改银行卡页面
         */
        private fun launchChangeBankCard(mActivity: BizActivity<*>,
                                         userName: String?,
                                         cardId: String?,
                                         routeResult: OnActivityResult<*>?,
                                         type: Int,
                                         success: Boolean) {
            // Any other type, or a failed check, leaves the user on the current page without
            // navigating.
            if (type == -1 && success) {
                val intent = Intent(mActivity, ChangeBankCardActivity::class.java)
                intent.putExtra("userName", userName)
                intent.putExtra("cardId",cardId)
                RouterNavigator.startActivityForResultDefault(mActivity, intent, routeResult)
            }
        }
    }

}
