/*
 * Declares the bank-card routes as annotated interface methods that the router indexes. Each path
 * maps either straight to an activity or to a handler class, and every route is tagged with
 * LoginRouterTask. Values annotated with Param travel under their key names;
 * ChangeBankCardHandler, for example, reads cardId back from the route bundle.
 */
package com.ixlavel.trust.mine.bank.router

import com.ixlavel.trust.base.init.router.LoginRouterTask
import com.ixlavel.trust.mine.bank.BankBranchListActivity
import com.ixlavel.trust.mine.bank.ScanBankCardActivity
import com.ixlavel.trust.mine.bank.SupportBankListActivity
import com.renvonia.common.router.annotation.Activity
import com.renvonia.common.router.annotation.Param
import com.renvonia.common.router.annotation.Path
import com.renvonia.common.router.annotation.RequestCode
import com.renvonia.common.router.annotation.RouterHandler
import com.renvonia.common.router.annotation.RouterHost
import com.renvonia.common.router.annotation.RouterScheme
import com.renvonia.common.router.annotation.Task

/**
 * 路由
 */
@RouterHost("app.example")
@RouterScheme("demoapp")
interface BankCardRoutes {

    /**
     * The routes that declare a RequestCode all use 1000, four of them, including the manager
     * route. The change-card route declares none.
     */
    @Path("bank/supportBankList")
    @Activity(SupportBankListActivity::class)
    @Task(LoginRouterTask::class)
    @RequestCode(1000)
    fun openSupportBankList()

    /**
     * Both values are required Strings, and they are sent under the keys bankCityCode and
     * bankCode.
     */
    @Path("bank/bankBranchList")
    @Activity(BankBranchListActivity::class)
    @Task(LoginRouterTask::class)
    @RequestCode(1000)
    fun openBankBranchList(@Param("bankCityCode") bankCityCode:String,
                           @Param("bankCode") bankCode:String)

    @Path("bank/scanBankCard")
    @Activity(ScanBankCardActivity::class)
    @Task(LoginRouterTask::class)
    @RequestCode(1000)
    fun openScanBankCard()

    /**
     * 打开银行卡管理页
     */
    @Path("bankcard/bankCardManager")
    @RouterHandler(BankCardRouter::class)
    @Task(LoginRouterTask::class)
    @RequestCode(1000)
    fun openBankCardManager()

    /**
     * 跳转到修改银行卡页面
     */
    @Path("bankcard/changeBankcard")
    @RouterHandler(ChangeBankCardHandler::class)
    @Task(LoginRouterTask::class)
    fun openChangeBankCard(@Param("cardId") cardId:String)

}
