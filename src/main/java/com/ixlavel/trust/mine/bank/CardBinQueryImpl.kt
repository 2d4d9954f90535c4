/*
 * Implements BankPicker by sending the card-bin number through BankCardApi.checkBindCard, with the
 * caller's callback wrapped in CardBinCallback.
 */
package com.ixlavel.trust.mine.bank

import com.ixlavel.trust.mine.bank.data.BankCardApi

/**
 * extend to [BankPicker]
 */
class CardBinQueryImpl:BankPicker {

    private val repository:BankCardApi = BankCardApi()

    override fun pickBank(cardBinNum: String, callback: BankCallback?) {
        repository.checkBindCard(cardBinNum,CardBinCallback(callback))
    }

}
