/*
 * Loads the current bank card through the repository and publishes it on bankCard, which the
 * manager screen observes. observe, reloadData and reload all run the same fetch. Every response
 * therefore replaces the LiveData value, including with null when the response carries no data.
 */
package com.ixlavel.trust.mine.bank

import androidx.lifecycle.MutableLiveData
import com.ixlavel.trust.mine.bank.data.MyBankCardRepository
import com.ixlavel.trust.mine.bank.api.model.BankCardInfo
import com.renvonia.common.base.viewstate.ViewState
import com.zallara.ff.base.http.model.BizResponse
import com.zallara.ff.base.net.BizResponseCallback
import com.zallara.ff.base.page.BizViewModel

class BankManagerViewModel : BizViewModel() {

    private val repository = MyBankCardRepository()

    /**
     * Holds null before the first response and whenever a response's data is null, so observers
     * must check for null.
     */
    var bankCard: MutableLiveData<BankCardInfo?> = MutableLiveData()

    private fun fetchBankCard() {
        repository.queryMyCard(object : BizResponseCallback<BankCardInfo?>(viewState) {
            override fun provideViewState(): ViewState {
                // Each fetch reports the default loading state through the view state passed to
                // the callback.
                return ViewState.loadingDefault()
            }

            override fun handleData(data: BankCardInfo?) {
                bankCard.setValue(data)
            }

            override fun isErrorHandled(code: Int, response: BizResponse<BankCardInfo?>?): Boolean {
                return false
            }

            override fun isViewDetached(): Boolean {
                return true
            }
        })
    }

    override fun reloadData() {
        fetchBankCard()
    }

    fun reload() {
        fetchBankCard()
    }

    override fun observe() {
        fetchBankCard()
    }
}
