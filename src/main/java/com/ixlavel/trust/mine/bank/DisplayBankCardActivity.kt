/*
 * Shows the card number and photo returned by the upload and lets the user correct the number
 * before confirming. The three intent extras are kept in fields. The local photo is loaded once
 * the image view has a width, and each text change re-checks the number to enable or disable the
 * confirm button. Confirming posts a bank_card_photo_finish bus event carrying the image path, the
 * current input text and the local path, then finishes; ScanBankCardActivity closes on that same
 * event.
 */
package com.ixlavel.trust.mine.bank

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.content.ContextCompat
import events.bus.app.core.EventBusHelper
import events.bus.app.core.event.BusEvent
import com.bumptech.glide.Glide
import com.ixlavel.trust.base.view.input.CommonInputView
import com.ixlavel.trust.mine.R
import com.syvilor.common.ui.click.DebounceClickListener
import com.syvilor.common.ui.widget.ShapeButton
import com.syvilor.common.util.StringUtils
import com.zallara.ff.base.page.BizActivity
import com.zallara.ff.base.page.state.ToastUtils

/**
 * 直接展示识别的银行卡信息
 */
class DisplayBankCardActivity() : BizActivity<EmptyViewModel>() {


    /**
     * Server-side image reference from the upload, passed back unchanged on confirm.
     */
    private var cardPath: String? = null
    private var cardNumber: String? = null
    /**
     * Device path of the captured photo; the image view displays this path, not cardPath.
     */
    private var localCardPath: String? = null
    private var sureClickListener = SureClickListener()
    override fun bindView(rootView: View) {
        //不使用
    }

    override fun afterViewBind(rootView: View, saveInstanceState: Bundle?) {
        setTitle("确认卡号")
        cardPath = intent?.getStringExtra("cardPath")
        cardNumber = intent?.getStringExtra("cardNumber")
        localCardPath = intent?.getStringExtra("localCardPath")
        findViewById<ShapeButton>(R.id.btn_sure).setOnClickListener(sureClickListener)
        findViewById<CommonInputView>(R.id.input_card_number).setOnEditTextListener(inputListener)
        findViewById<CommonInputView>(R.id.input_card_number).textValue = cardNumber
        val bankCardView = findViewById<ImageView>(R.id.iv_bank_card)
        val viewTreeObserver = bankCardView.viewTreeObserver
        // The width is only known after layout, so sizing waits for the first layout pass, and the
        // listener removes itself so it runs only once.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                bankCardView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val params = bankCardView.layoutParams
                val imgWidth = bankCardView.width
                // Height follows width by a fixed factor: a view 1000 pixels wide gets a height of
                // 582.
                val imgHeight = (imgWidth * 0.582089552238806).toInt()
                params.height = imgHeight
                Glide.with(activity).load(localCardPath).into(bankCardView)
            }
        })
        // An empty recognized number shows a toast and a prompt hint so the user types the number
        // in.
        if (StringUtils.isEmpty(cardNumber)){
            ToastUtils.showToastMessage("识别失败，请手动输入银行卡号")
            findViewById<CommonInputView>(R.id.input_card_number).editText.setHintTextColor(ContextCompat.getColor(getContext(),R.color.color_03))
            findViewById<CommonInputView>(R.id.input_card_number).editText.hint = "请输入银行卡号"
        }
    }

    override fun onViewModelObserver() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_display_bank_card
    }


    inner class SureClickListener: DebounceClickListener() {
        override fun onDebouncedClick(v: View?) {
            val vId = v?.id
            when (vId) {
                R.id.btn_sure -> {
                    setResult()
                }
            }
        }
    }


    /**
     * The outcome leaves through the event bus, not through an activity result, so listeners
     * receive the edited input text rather than the original cardNumber extra.
     */
    fun setResult() {
        val data = Intent()
        data.putExtra("cardPath", cardPath)
        data.putExtra("cardNumber", findViewById<CommonInputView>(R.id.input_card_number).textValue)
        data.putExtra("localCardPath", localCardPath)
        EventBusHelper.post(
            BusEvent(
                "bank_card_photo_finish",
                Activity.RESULT_OK,
                data.extras
            )
        )
        finish()
    }

    private val inputListener  = object: CommonInputView.OnEditTextListener{
        override fun onFocusChange(commonInputView: CommonInputView?, hasFocus: Boolean) {

        }

        override fun beforeTextChanged(
            commonInputView: CommonInputView?,
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun afterTextChanged(commonInputView: CommonInputView?, s: Editable?) {
            validateBankCardAndSet()
        }


    }

    /**
     * Enables confirm only for all-digit input of 15 to 20 characters: 16 digits pass, while 14 or
     * 21 digits fail.
     */
    fun validateBankCardAndSet() {
        val cardNumber = findViewById<CommonInputView>(R.id.input_card_number).getTextValue()
        val isValid = StringUtils.isDigits(cardNumber)
                && cardNumber.length > 14 && cardNumber.length < 21
        findViewById<ShapeButton>(R.id.btn_sure).isEnabled = isValid
    }
}
