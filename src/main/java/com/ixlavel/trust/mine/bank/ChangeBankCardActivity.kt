/*
 * Collects the details of a replacement bank card and submits them through the view model. The
 * details are holder name, card number, reserved phone, opening city, branch, expiry period and
 * security code. The card number comes from a scan screen whose result arrives as a bus event in
 * onEvent; until a scan supplies a photo path, touching the number field reopens the scanner.
 * View-model LiveData pushes the recognised bank, city choice, branch and submit outcome back into
 * the fields. Most changes end in checkBtnEnable, which recomputes whether the submit button is
 * enabled from the current field values. bindView must create the helper icons before
 * afterViewBind wires them, because every call on them is null-safe and would otherwise be
 * silently skipped.
 */
package com.ixlavel.trust.mine.bank

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixlavel.trust.base.text.TextHelper
import com.ixlavel.trust.base.view.CheckBox
import com.ixlavel.trust.base.view.dialog.Dialogs
import com.ixlavel.trust.base.view.input.CommonInputView
import com.ixlavel.trust.mine.R
import com.ixlavel.trust.mine.realname.model.RegionInfo
import com.ixlavel.trust.service.config.AppConfig
import com.renvonia.common.base.image.ImageLoader
import com.renvonia.common.base.page.Dismissible
import com.renvonia.common.mis.ServiceLocator
import com.renvonia.common.panel.PanelDialog
import com.renvonia.common.panel.holder.wheel.WheelHolder
import com.syvilor.common.ui.click.DebounceClickListener
import com.syvilor.common.ui.widget.ShapeButton
import com.syvilor.common.util.DimenUtil
import com.syvilor.common.util.KeyboardUtils
import com.syvilor.common.util.PhoneUtils
import com.syvilor.common.util.StringUtils
import com.syvilor.common.util.UICompatUtils
import com.syvilor.common.util.html.HtmlText
import com.zallara.ff.base.page.BizActivity
import com.zallara.ff.base.page.dialog.MessageDialog
import com.zallara.ff.base.page.state.ToastUtils
import com.zallara.ff.base.router.RouterNavigator
import events.bus.app.core.event.BusEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChangeBankCardActivity : BizActivity<ChangeBankCardViewModel>() {
    private var contentRootView: View? = null
    /**
     * Branch code from branchLive, sent on submit. It is reset to "" whenever the city or the
     * recognised bank changes.
     */
    private var branchCode: String? = null
    /**
     * Server-side path of the scanned card photo, set only by onEvent. checkBtnEnable requires it
     * to be non-empty, so submitting is impossible until a scan has returned a path.
     */
    private var cardPhotoPath: String? = null
    /**
     * Code of the bank recognised from the card number. It is null when cardInfoLive reports no
     * bank.
     */
    private var bankId: String? = null
    /**
     * Assigned in afterViewBind, as an empty string if the intent lacks the extra. submitClick
     * reads it, so it must not run before afterViewBind.
     */
    private lateinit var cardId: String
    private var cameraIcon: ImageView? = null
    private var phoneHelpIcon: ImageView? = null
    /**
     * While false, a touch on the card number field opens the scanner instead of letting the user
     * type. It becomes true only when a scan result carries a non-empty photo path.
     */
    private var cardPhotoTaken = false
    /**
     * True while the user is typing in the card field. While it is true, validateBankCardInput
     * returns without any toast. Focus moving to another field, any debounced click and a scan
     * result each reset it.
     */
    private var bankCardFocused = false
    private var periodHelpIcon: ImageView? = null
    private var securityHelpIcon: ImageView? = null
    /**
     * Built on first use by showAttributionPicker and reused on later openings.
     */
    private var mHolderBankAttribution: WheelHolder? = null
    private val clickListener = ClickListener()
    /**
     * Last message from messageLive. When non-empty and the field has text, it is shown in place
     * of the local length check. It is cleared once the field is emptied.
     */
    private var bankCardError: String? = ""

    override fun getLayoutId(): Int = R.layout.activity_change_bank_card

    /**
     * Runs after bindView, so the icon fields used below are already created.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun afterViewBind(rootView: View, saveInstanceState: Bundle?) {
        findViewById<ShapeButton>(R.id.btn_sure).setOnClickListener(clickListener)
        setTitle("更换银行卡")
        findViewById<LinearLayout>(R.id.layout_change_bank_card_root).requestFocus()
        val name = intent?.getStringExtra("userName")
        // orEmpty keeps the lateinit field initialised even when the extra is missing.
        cardId = intent?.getStringExtra("cardId").orEmpty()

        // A name passed in is shown read-only. Otherwise the user types it, and isValidName then
        // needs at least two characters.
        if (!StringUtils.isEmpty(name)) {
            findViewById<CommonInputView>(R.id.input_bank_real_name).apply {
                setReadOnly(true)
                setTextValue(name)
            }
        }

        cameraIcon?.setImageResource(R.drawable.ic_camera_icon)
        cameraIcon?.setOnClickListener(clickListener)
        findViewById<CommonInputView>(R.id.input_bank_bankcard).setRightSpreadView(cameraIcon)

        phoneHelpIcon?.setOnClickListener(clickListener)
        findViewById<CommonInputView>(R.id.input_bank_phone).setRightSpreadView(phoneHelpIcon)

        styleHelperIcon(phoneHelpIcon)

        // The camera icon is sized 25x20 dp, while styleHelperIcon makes each prompt icon 20x20
        // dp; both get 1 dp padding.
        val padding = DimenUtil.dp2px(1.0f)
        cameraIcon?.setPadding(padding, padding, padding, padding)
        TextHelper.setViewSize(cameraIcon, DimenUtil.dp2px(25.0f), DimenUtil.dp2px(20.0f))
        findViewById<CommonInputView>(R.id.input_bank_attribution).apply {
            setRightArrow(0)
            setRightArrow(0)
        }
        findViewById<CommonInputView>(R.id.input_bank_branch).apply {
            setRightArrow(0)
            setReadOnly(true)
        }
        findViewById<CommonInputView>(R.id.input_bank_attribution).apply {
            setReadOnly(true)
        }

        // These views share one ClickListener, which tells them apart by comparing the clicked
        // view with each field.
        findViewById<CommonInputView>(R.id.input_bank_branch).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tv_support_bank).setOnClickListener(clickListener)
        findViewById<CommonInputView>(R.id.input_bank_attribution).setOnClickListener(clickListener)

        // One listener serves every input; its callbacks branch on which view fired.
        findViewById<CommonInputView>(R.id.input_bank_bankcard).setOnEditTextListener(inputListener)
        findViewById<CommonInputView>(R.id.input_bank_phone).setOnEditTextListener(inputListener)
        findViewById<CommonInputView>(R.id.input_bank_attribution).setOnEditTextListener(inputListener)
        findViewById<CommonInputView>(R.id.input_bank_branch).setOnEditTextListener(inputListener)
        // 未拍照识别前，按下卡号输入框直接打开扫描页
        findViewById<CommonInputView>(R.id.input_bank_bankcard).editText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && !cardPhotoTaken) {
                // Returning true consumes the press, so the field gets no focus or keyboard until
                // a scan has set cardPhotoTaken.
                openBankCardScanner()
                true
            } else {
                false
            }
        }

        findViewById<CommonInputView>(R.id.input_change_bank_bank_period).setOnEditTextListener(inputListener)
        periodHelpIcon?.setOnClickListener(clickListener)
        findViewById<CommonInputView>(R.id.input_change_bank_bank_period).setRightSpreadView(periodHelpIcon)
        styleHelperIcon(periodHelpIcon)

        findViewById<CommonInputView>(R.id.input_change_bank_bank_security_code).setOnEditTextListener(inputListener)
        securityHelpIcon?.setOnClickListener(clickListener)
        findViewById<CommonInputView>(R.id.input_change_bank_bank_security_code).setRightSpreadView(securityHelpIcon)
        styleHelperIcon(securityHelpIcon)

        // The protocol block appears only when a URL is configured. checkBtnEnable treats a GONE
        // block as "no agreement needed", and a visible one as requiring the checkbox.
        val protocolUrl = ServiceLocator.get(AppConfig::class.java).getBankChangeProtocolUrl()
        if (StringUtils.isNotEmpty(protocolUrl)) {
            HtmlText.setHtmlWithStyle(
                findViewById<TextView>(R.id.tv_change_bank_card_protocol),
                protocolUrl,
                { RouterNavigator.navigateSimple(it) },
                { textPaint ->
                    textPaint.color = UICompatUtils.getColor(context, R.color.color_07)
                }
            )
            // Ticking or unticking the agreement re-evaluates the submit button.
            findViewById<CheckBox>(R.id.cb_change_bank_card_protocol).setOnStateChangeListener {
                checkBtnEnable()
            }
            findViewById<RelativeLayout>(R.id.layout_change_bank_card_protocol).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.layout_change_bank_card_protocol).visibility = View.GONE
        }
    }

    /**
     * Creates the icons that afterViewBind styles and attaches. The camera icon gets its image
     * there, while the prompt icons get theirs here.
     */
    override fun bindView(rootView: View) {
        // 保留根布局，用于点击时收回输入框焦点
        contentRootView = rootView

        cameraIcon = ImageView(context)
        phoneHelpIcon = createPromptIcon()
        periodHelpIcon = createPromptIcon()
        securityHelpIcon = createPromptIcon()
    }

    /**
     * Each observer writes its result into the form and usually re-runs checkBtnEnable so the
     * button tracks the new state.
     */
    override fun onViewModelObserver() {
        // Hides the loading indicator on either outcome. Only true closes the page with RESULT_OK;
        // false leaves the form as it is.
        viewModel.submitSuccess.observe(this) { integer: Boolean? ->
            loading.hide()
            if (integer == true) {
                ToastUtils.showToastMessage("银行卡更换成功")
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        // Bank recognised from the typed card number. null clears bankId and hides the bank row,
        // so submit then sends an empty bank name.
        viewModel.cardInfoLive.observe(this) { bank: BankInfo? ->
            if (bank == null) {
                bankId = null
                findViewById<TextView>(R.id.tv_bank_info_name).setText("")
                findViewById<RelativeLayout>(R.id.layout_bank_info).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_bank_info_name).setText(bank.bankName)
                bankId = bank.bankCode
                // A blank icon hides the logo view instead of loading nothing into it.
                if (StringUtils.isBlank(bank.bankIcon)) {
                    findViewById<ImageView>(R.id.iv_bank_info_logo).visibility = View.GONE
                } else {
                    ImageLoader.loadInto(
                        findViewById<ImageView>(R.id.iv_bank_info_logo),
                        bank.bankIcon
                    )
                    findViewById<ImageView>(R.id.iv_bank_info_logo).visibility = View.VISIBLE
                }
                findViewById<RelativeLayout>(R.id.layout_bank_info).visibility = View.VISIBLE
            }
        }

        // A newly recognised bank invalidates the chosen branch. Clearing it disables the button
        // until a branch is picked again.
        viewModel.successFlag.observe(this) { success: Boolean? ->
            if (success == true) {
                clearBranchField()
                checkBtnEnable()
            }
        }

        // Stores the server's card message and validates without forcing, so a toast appears only
        // when the field has text and the user is not mid-typing.
        viewModel.messageLive.observe(this) { t: String? ->
            bankCardError = t
            validateBankCardInput(false)
        }

        // Answer to startBankLoad from the city click. The loading indicator is hidden first, then
        // the picker opens only on success.
        viewModel.banksLoaded.observe(this) { success: Boolean? ->
            loading.hide()
            if (success == true) {
                showAttributionPicker()
            } else {
                toast.showText("开户城市获取失败，请稍后重试！")
            }
        }

        viewModel.selectionLive.observe(this) { f: RegionInfo? ->
            if (f == null) {
                return@observe
            }
            // If both names are empty the field and branch stay untouched, though the button is
            // still rechecked. Otherwise, province "A" and city "B" display as "A  B" with two
            // spaces, and the branch is cleared.
            if (StringUtils.isNotEmpty(f.provinceName) || StringUtils.isNotEmpty(f.cityName)) {
                val text = String.format("%s  %s", f.provinceName, f.cityName)
                findViewById<CommonInputView>(R.id.input_bank_attribution).setTextValue(text)
                clearBranchField()
            }
            checkBtnEnable()
        }

        // A null pair means the branch lookup failed. Otherwise first is the branch code kept for
        // submit and second is the name shown in the field.
        viewModel.branchLive.observe(this) { info: Pair<String?, String?>? ->
            if (info == null) {
                toast.showText("开户网点获取失败，请稍后重试！")
            } else {
                branchCode = info.first
                findViewById<CommonInputView>(R.id.input_bank_branch).setTextValue(info.second)
                checkBtnEnable()
            }
        }
    }

    private fun openBankCardScanner() {
        // The scan outcome is not read as an activity result here; onEvent handles it.
        RouterNavigator.startActivityClass(activity, ScanBankCardActivity::class.java)
    }

    private fun createPromptIcon(): ImageView {
        val icon = ImageView(context)
        icon.setImageResource(R.drawable.ic_prompt)
        return icon
    }

    /**
     * Accepts null so the possibly unset icon fields can be passed directly.
     */
    private fun styleHelperIcon(view: ImageView?) {
        if (view != null) {
            val padding = DimenUtil.dp2px(1.0f)
            view.setPadding(padding, padding, padding, padding)
            TextHelper.setViewSize(view, DimenUtil.dp2px(20.0f), DimenUtil.dp2px(20.0f))
        }
    }

    /**
     * Checks run in a fixed order: the stored server message, then an empty field, then the 15–20
     * length rule. With enforceInput false an empty field produces no toast; true forces the
     * "enter card number" toast. For example, a 10-digit number with no server message gives a
     * toast plus an error hint, while a 16-digit one passes silently.
     */
    private fun validateBankCardInput(enforceInput: Boolean) {
        if (bankCardFocused) {
            return
        }
        if (enforceInput || !findViewById<CommonInputView>(R.id.input_bank_bankcard).isValueEmpty()) {
            if (!StringUtils.isEmpty(this.bankCardError) && !findViewById<CommonInputView>(
                    R.id.input_bank_bankcard
                ).isValueEmpty()
            ) {
                toast.showText(bankCardError)
            } else if (findViewById<CommonInputView>(R.id.input_bank_bankcard).isValueEmpty()) {
                toast.showText("请先输入银行卡号")
            } else if (!this.isValidBankCard(
                    findViewById<CommonInputView>(
                        R.id.input_bank_bankcard
                    ).textValue
                )
            ) {
                toast.showText("请输入正确的银行卡号")
                findViewById<CommonInputView>(R.id.input_bank_bankcard).setErrorHint("银行卡号有误")
            }
        }
    }

    /**
     * Falls back to the required-field marker when no message is given; every call here passes a
     * message.
     */
    private fun showFieldHint(inputView: CommonInputView?, message: String?) {
        if (inputView == null) {
            return
        }
        inputView.setErrorHint(
            if (!StringUtils.isNotEmpty(message)) {
                "必填*"
            } else {
                message
            }
        )
    }

    private val inputListener = object : CommonInputView.OnEditTextListener {
        override fun onTextChanged(
            v: CommonInputView,
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            // Any edit in the card field marks typing in progress, which suppresses card toasts
            // until focus leaves it.
            if (v == findViewById<CommonInputView>(R.id.input_bank_bankcard)) {
                bankCardFocused = true
            }
        }

        override fun afterTextChanged(v: CommonInputView, s: Editable) {
            if (v == findViewById<CommonInputView>(R.id.input_bank_bankcard)) {
                if (findViewById<CommonInputView>(R.id.input_bank_bankcard).isValueEmpty()) {
                    // Drops the stale server message once the field is emptied, so it is not shown
                    // for the next number.
                    bankCardError = ""
                }
                // Spaces are removed before the view model sees the number, e.g. "6222 0200 1234"
                // becomes "622202001234".
                val number: String = s.toString().replace(" ", "")
                viewModel.onCardBinChanged(number)
            }
            // Every edit in any field re-evaluates the submit button.
            checkBtnEnable()
        }

        override fun onFocusChange(v: CommonInputView, hasFocus: Boolean) {
            // Gaining focus on another field means the user finished the card number, so it is
            // validated at that moment.
            if (hasFocus && v != findViewById<CommonInputView>(R.id.input_bank_bankcard)) {
                bankCardFocused = false
                validateBankCardInput(false)
            }
            if (!hasFocus) {
                if (v == findViewById<CommonInputView>(R.id.input_bank_phone)) {
                    // An empty phone gets no hint on blur; the disabled button already reflects
                    // it.
                    if (findViewById<CommonInputView>(R.id.input_bank_phone).isValueEmpty()) {
                        return
                    }
                    val value: String = findViewById<CommonInputView>(R.id.input_bank_phone).getTextValue()
                    if (!this@ChangeBankCardActivity.isValidPhone(value)) {
                        findViewById<CommonInputView>(R.id.input_bank_phone)
                            .setErrorHint("请输入正确的手机号")
                    }
                } else if (v == findViewById<CommonInputView>(R.id.input_change_bank_bank_period)) {
                    validatePeriod()
                } else if (v == findViewById<CommonInputView>(R.id.input_change_bank_bank_security_code)) {
                    validateSecurityCode()
                }
            }
        }
    }

    /**
     * Making the root focusable lets it take focus from the current input, so that input's blur
     * checks run before the click is handled.
     */
    private fun requestRootFocus() {
        contentRootView?.isFocusable = true
        contentRootView?.isFocusableInTouchMode = true
        contentRootView?.requestFocus()
    }

    /**
     * Uses "" rather than null, and the emptied field keeps the submit button disabled.
     */
    private fun clearBranchField() {
        branchCode = ""
        findViewById<CommonInputView>(R.id.input_bank_branch).setTextValue("")
    }

    /**
     * Turns a saved region into wheel positions, falling back to the first entry. If the province
     * is not found the result is (0,0). If the province is at index 3 but the city is unknown it
     * is (3,0). This assumes cityNames holds one list per province index.
     */
    private fun selectAttributionIndex(f2: RegionInfo?) {
        if (f2 == null) {
            return
        }
        
        val provinces = viewModel.provinceNames
        val provinceIndex = provinces?.indexOfFirst { StringUtils.isEqual(f2.provinceName, it) } ?: -1
        
        if (provinceIndex == -1) {
            mHolderBankAttribution?.setCurrentIndexes(0, 0)
            return
        }
        
        val cities = viewModel.cityNames
        val cityIndex = cities?.get(provinceIndex)?.indexOfFirst { StringUtils.isEqual(f2.cityName, it) } ?: -1
        
        if (cityIndex == -1) {
            mHolderBankAttribution?.setCurrentIndexes(provinceIndex, 0)
            return
        }
        mHolderBankAttribution?.setCurrentIndexes(provinceIndex, cityIndex)
    }

    /**
     * The holder is cleared before the wheels are added again, so reopening does not stack
     * duplicate columns. The previous choice, if any, is preselected.
     */
    private fun showAttributionPicker() {
        if (mHolderBankAttribution == null) {
            mHolderBankAttribution = WheelHolder()
        }
        mHolderBankAttribution?.clear()
        mHolderBankAttribution?.addWheelPair(viewModel.provinceNames, viewModel.cityNames)
        
        val f = viewModel.selectedBank
        if (f == null) {
            mHolderBankAttribution?.setCurrentIndexes(0, 0)
        } else {
            selectAttributionIndex(f)
        }
        
        PanelDialog.Builder(activity)
            .setStyle(0)
            .setBackgroundColor(R.color.color_white)
            .setConfirmText("确定").setConfirmTextColor(R.color.color_06)
            .setConfirmTextSize(R.dimen.size_font_16)
            .setActionListener { dialog, which ->
                val indexes = mHolderBankAttribution!!.getCurrentValues()
                // The two wheel indexes, province first then city, go to the view model, whose
                // selection comes back through selectionLive.
                viewModel.selectBank(indexes[0], indexes[1])
            }
            .setCancelText("取消").setCancelTextColor(R.color.color_03)
            .setCancelTextSize(R.dimen.size_font_16)
            .setHolder(mHolderBankAttribution)
            .show()
    }

    /**
     * Hides the keyboard before the dialog; the page finishes only from the confirm button.
     */
    private fun confirmExit() {
        KeyboardUtils.hideSoftInput(this)
        Dialogs.showMessageDialog(
            this,
            "确定退出吗？退出后信息将不被保留。",
            MessageDialog.CancelButton(),
            object : MessageDialog.ConfirmButton() {
                override fun onClick(dialog: Dismissible): Boolean {
                    finish()
                    return super.onClick(dialog)
                }
            }
        )
    }

    private fun showImagePreview(imageUrl: String) {
        KeyboardUtils.hideSoftInput(this)
        Dialogs.showImageDialog(this, imageUrl)
    }

    private fun showPhoneHelp() {
        KeyboardUtils.hideSoftInput(this)
        Dialogs.showTitledMessageDialog(
            this,
            "温馨提示",
            "银行预留的手机号码是办理该银行卡时所填写的手机号码。没有预留、手机号忘记或者已停用，请联系银行客服更新处理",
            MessageDialog.ConfirmButton()
        )
    }

    /**
     * Back always asks for confirmation, so entered data is never dropped without the dialog.
     */
    override fun onBackPressed() {
        confirmExit()
    }

    /**
     * Accepts 15 to 20 characters, e.g. 16 passes while 14 and 21 fail; the characters themselves
     * are not checked.
     */
    private fun isValidBankCard(cardNumber: String): Boolean =
        StringUtils.isNotEmpty(cardNumber) && cardNumber.length > 14 && cardNumber.length < 21

    /**
     * Expiry is optional: blank passes, otherwise exactly four characters are required, so "12/28"
     * with five fails.
     */
    private fun validatePeriod(): Boolean {
        val period = findViewById<CommonInputView>(R.id.input_change_bank_bank_period).textValue
        val valid = StringUtils.isBlank(period) || period.length == 4
        if (!valid) {
            showFieldHint(findViewById<CommonInputView>(R.id.input_change_bank_bank_period), "请输入完整的有效期")
        }
        return valid
    }

    /**
     * Security code is optional: blank passes, otherwise at least three characters.
     */
    private fun validateSecurityCode(): Boolean {
        val securityCode =
            findViewById<CommonInputView>(R.id.input_change_bank_bank_security_code).textValue
        val valid = StringUtils.isBlank(securityCode) || securityCode.length > 2
        if (!valid) {
            showFieldHint(findViewById<CommonInputView>(R.id.input_change_bank_bank_security_code), "请输入完整的安全码")
        }
        return valid
    }

    private fun isValidName(name: String): Boolean = StringUtils.isNotEmpty(name) && name.length > 1

    private fun isValidPhone(phone: String): Boolean = StringUtils.isNotEmpty(phone) && PhoneUtils.isMobilePhone(phone)

    /**
     * Expiry and security code are left out here. They are checked only in submitClick, so the
     * button can be enabled while they are invalid.
     */
    fun checkBtnEnable() {
        val btn = findViewById<ShapeButton>(R.id.btn_sure)
        val flag =
            this.isValidName(findViewById<CommonInputView>(R.id.input_bank_real_name).textValue)
                    && this.isValidBankCard(findViewById<CommonInputView>(R.id.input_bank_bankcard).textValue)
                    && this.isValidPhone(findViewById<CommonInputView>(R.id.input_bank_phone).textValue)
                    && !findViewById<CommonInputView>(R.id.input_bank_attribution).isValueEmpty()
                    && !findViewById<CommonInputView>(R.id.input_bank_branch).isValueEmpty()
                    && !StringUtils.isEmpty(cardPhotoPath)
                    && (findViewById<RelativeLayout>(R.id.layout_change_bank_card_protocol).visibility == View.GONE
                    || findViewById<CheckBox>(R.id.cb_change_bank_card_protocol).state)
        btn.setEnabled(flag)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventInfo: BusEvent) {
        if ("bank_card_photo_finish" == eventInfo.name) {
            val resultCode = eventInfo.code as Int
            if (resultCode == Activity.RESULT_OK) {
                val data = eventInfo.data as Bundle
                cardPhotoPath = data.getString("cardPath")
                findViewById<CommonInputView>(R.id.input_bank_bankcard).setTextValue(data.getString("cardNumber"))
                if (!StringUtils.isEmpty(cardPhotoPath)) {
                    // An empty photo path leaves cardPhotoTaken false, so touching the field keeps
                    // reopening the scanner.
                    cardPhotoTaken = true
                }
                // The scanned number was not typed, so the typing flag is reset and the number is
                // validated at once.
                bankCardFocused = false
                validateBankCardInput(false)
                val localPath: String? = data.getString("localCardPath")
                // The local image only feeds the on-screen preview; the uploaded path kept in
                // cardPhotoPath is what gets submitted.
                if (!StringUtils.isEmpty(localPath)) {
                    findViewById<ImageView>(R.id.iv_bank_bankcard_pic).visibility = View.VISIBLE
                    Glide.with(activity).load(localPath)
                        .into(findViewById<ImageView>(R.id.iv_bank_bankcard_pic))
                }
            }
        }
    }

    /**
     * Only expiry and security code are checked here, and each failure leaves its hint on the
     * field. The remaining fields are covered by the button's enabled state.
     */
    fun submitClick() {
        if (!validatePeriod()) {
            return
        }
        if (!validateSecurityCode()) {
            return
        }
        // The bank name is read from the displayed label, which is empty when no bank was
        // recognised.
        viewModel.submitBankCard(
            cardId,
            bankId,
            findViewById<TextView>(R.id.tv_bank_info_name).text.toString(),
            branchCode,
            findViewById<CommonInputView>(R.id.input_bank_branch).textValue,
            findViewById<CommonInputView>(R.id.input_bank_bankcard).textValue,
            cardPhotoPath,
            findViewById<CommonInputView>(R.id.input_bank_phone).textValue,
            findViewById<CommonInputView>(R.id.input_change_bank_bank_period).textValue,
            findViewById<CommonInputView>(R.id.input_change_bank_bank_security_code).textValue
        )
    }

    /**
     * Debounced, so a rapid second tap is ignored. Each tap first moves focus to the root and ends
     * card typing before checking which view was clicked.
     */
    inner class ClickListener : DebounceClickListener() {
        override fun onDebouncedClick(v: View?) {
            requestRootFocus()
            bankCardFocused = false
            if (v == cameraIcon) {
                openBankCardScanner()
            }
            if (v == findViewById<ShapeButton>(R.id.btn_sure)) {
                submitClick()
            }
            if (v == phoneHelpIcon) {
                showPhoneHelp()
            }
            if (v == findViewById<TextView>(R.id.tv_support_bank)) {
                RouterNavigator.navigateFromContext(context, "bank/supportBankList")
            }
            // Checks the card first, then shows loading until banksLoaded hides it and opens the
            // picker.
            if (v == findViewById<CommonInputView>(R.id.input_bank_attribution)) {
                validateBankCardInput(false)
                loading.show()
                viewModel.startBankLoad()
            }
            // Requires, in order, a card number, a valid length and a chosen city before asking
            // the view model for branches, which answers through branchLive.
            if (v == findViewById<CommonInputView>(R.id.input_bank_branch)) {
                if (findViewById<CommonInputView>(R.id.input_bank_bankcard).isValueEmpty()) {
                    validateBankCardInput(true)
                } else if (!this@ChangeBankCardActivity.isValidBankCard(
                        findViewById<CommonInputView>(
                            R.id.input_bank_bankcard
                        ).textValue
                    )
                ) {
                    validateBankCardInput(false)
                } else if (findViewById<CommonInputView>(R.id.input_bank_attribution).isValueEmpty()) {
                    toast.showText("请先选择开户城市")
                } else {
                    viewModel.chooseBank(
                        findViewById<CommonInputView>(R.id.input_bank_bankcard).textValue,
                        this@ChangeBankCardActivity
                    )
                }
            }
            // Both help icons open a sample image in a preview dialog with the keyboard hidden.
            if (v == periodHelpIcon) {
                showImagePreview(
                    "https://cdn.example/images/card_period_sample.jpg"
                )
            }
            if (v == securityHelpIcon) {
                showImagePreview(
                    "https://cdn.example/images/card_security_code_sample.jpg"
                )
            }
        }
    }
}
