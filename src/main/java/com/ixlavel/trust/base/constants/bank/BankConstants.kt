/*
 * Gathers route paths for the bank and bank card pages, and the string keys for branch code and
 * name, bank code, city code and card id values.
 */
package com.ixlavel.trust.base.constants.bank

object BankConstants {
    //扫描银行卡
    const val SCAN_BANK_CARD_ROUTE = "bank/scanBankCard"
    //网点列表
    const val BANK_BRANCH_LIST_ROUTE = "bank/bankBranchList"
    /**
     * The bank card manager and rebind routes use the bankcard prefix, while the others use bank.
     */
    const val BANK_CARD_MANAGER_ROUTE = "bankcard/bankCardManager"
    //银行卡换绑
    const val CHANGE_BANKCARD_ROUTE = "bankcard/changeBankcard"
    // 支持的银行列表
    const val SUPPORT_BANK_LIST_ROUTE="bank/supportBankList"
    /**
     * Key names for the selected branch code and branch name.
     */
    const val SELECTED_BANK_BRANCH_CODE_KEY = "selectedBankBranchCode"
    const val SELECTED_BANK_BRANCH_NAME_KEY = "selectedBankBranchName"
    const val BANK_CODE_KEY = "bankCode"
    const val BANK_CITY_CODE_KEY = "bankCityCode"
    const val CARD_ID_KEY = "cardId"
}
