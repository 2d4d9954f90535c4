/*
 * Shows the user's bound bank card and lets them start a card change from it. The view model's
 * bankCard LiveData drives the display. Each non-null value fills in the icon, the bank name and
 * the masked card number, and stores the card's recordId in cardId. A debounced tap on the change
 * row builds a route URL carrying that cardId and navigates with a result callback. When the
 * change screen returns RESULT_OK, the view model fetches again, bankCard gets a new value and the
 * views refresh. Until the first card arrives cardId is null, so a tap before then passes null to
 * putString.
 */
package com.ixlavel.trust.mine.bank

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixlavel.trust.mine.R
import com.ixlavel.trust.mine.bank.api.model.BankCardInfo
import com.renvonia.common.base.image.ImageLoader
import com.syvilor.common.ui.click.DebounceClickListener
import com.syvilor.common.util.StringUtils
import com.zallara.ff.base.page.BizActivity
import com.zallara.ff.base.router.RouteUrls
import com.zallara.ff.base.router.RouterNavigator
import com.zallara.ff.base.router.RouterResultCallback

class BankCardManagerActivity : BizActivity<BankManagerViewModel>() {
    /**
     * One listener instance, created with the activity and attached to the change row in
     * afterViewBind.
     */
    private val changeCardListener = ChangeCardClickListener()

    private var cardId: String? = null

    /**
     * Keeps only the last four characters: "1234567890123456" (length 16) becomes substring(12,
     * 16) = "3456". A number of four characters or fewer comes back unchanged, and an empty one
     * gives "".
     */
    private fun maskCardNo(cardNo: String): String {
        var cardNo = cardNo
        if (StringUtils.isNotEmpty(cardNo)) {
            val len: Int = cardNo.length
            if (len > 4) {
                cardNo = StringUtils.substring(cardNo, len - 4, len, cardNo)
            }
            return cardNo
        }
        return ""
    }

    override fun afterViewBind(rootView: View, saveInstanceState: Bundle?) {
        (findViewById(R.id.rl_change_bank_card) as RelativeLayout)
            .setOnClickListener(
                changeCardListener
            )

        setTitle("银行卡管理")
    }

    override fun bindView(rootView: View) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bank_card_manager
    }

    override fun onViewModelObserver() {
        viewModel.bankCard.observe(
            this
        ) { bankInfo: BankCardInfo? ->
            if (bankInfo != null) {
                ImageLoader.loadInto(
                    findViewById(R.id.iv_icon) as ImageView,
                    bankInfo.bankIcon
                )
                (findViewById(R.id.tv_title) as TextView).text = bankInfo.bankName
                (findViewById(R.id.tv_bank_card) as TextView).text =
                    maskCardNo(bankInfo.bankCardNo)

                // Saved so the change-card route can send it as the cardId parameter. A null
                // bankInfo leaves the previous value in place.
                cardId = bankInfo.recordId
            }
        }
    }

    inner class ChangeCardClickListener : DebounceClickListener() {
        override fun onDebouncedClick(v: View?) {
            // The row is looked up again and compared, so this listener acts only on taps on the
            // change-card row.
            if (v == findViewById(R.id.rl_change_bank_card) as RelativeLayout) {
                val url: String = RouteUrls.forPath("bankcard/changeBankcard")
                    .putString("cardId", cardId).toString()

                RouterNavigator.navigateWithCallback(
                    url,
                    object : RouterResultCallback<BankCardManagerActivity>() {
                        override fun onActivityResult(
                            activity: BankCardManagerActivity?,
                            requestCode: Int,
                            resultCode: Int,
                            data: Intent?
                        ) {
                            if (resultCode == Activity.RESULT_OK) {
                                // Taken from the enclosing activity instance, not from the
                                // callback's activity argument, which is nullable.
                                val viewModel: BankManagerViewModel = this@BankCardManagerActivity.viewModel

                                viewModel.reload()
                            }
                        }
                    }
                )
            }
        }
    }
}
