/*
 * Runs a form for identity details and a bank card. bindView finds the views, afterViewBind
 * attaches the listeners, and onViewModelObserver feeds LiveData results from the view model back
 * into the inputs. The identity, area and bank-city pickers each open in two steps: a click asks
 * the view model to load data, and the matching observer shows the dialog when a ready flag or
 * option list arrives. The bank-card field spreads its state across the touch listener, the text
 * listener, the scan-result event and the error observer, through bankCardEditing,
 * autoQueryEnabled, cardPhotoLoaded and bankCardError. The next button checks the fields from top
 * to bottom and then submits. Pressing back when something was typed or prefilled offers to save a
 * draft first.
 */
package com.ixlavel.trust.mine.realname;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.base.view.CheckBox;
import com.ixlavel.trust.base.view.StepView;
import com.ixlavel.trust.base.view.dialog.Dialogs;
import com.ixlavel.trust.base.view.dialog.Option;
import com.ixlavel.trust.base.view.dialog.RadioBottomDialog;
import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.bank.BankInfo;
import com.ixlavel.trust.mine.realname.model.RealNameInfo;
import com.ixlavel.trust.mine.realname.model.RegionInfo;
import com.ixlavel.trust.mine.realname.view.PromptSaveDialog;
import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.base.page.Dismissible;
import com.renvonia.common.panel.PanelDialog;
import com.renvonia.common.panel.holder.wheel.WheelHolder;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.KeyboardUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.PhoneUtils;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.dialog.MessageDialog;
import com.zallara.ff.base.router.RouteUrls;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

import events.bus.app.core.event.BusEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RealNameActivity extends BizActivity<RealNameViewModel> {
  /**
   * The root view handed to bindView. clearInputFocus makes it focusable and focuses it to pull
   * focus off whichever input holds it.
   */
  private View rootView;
  private ScrollView scrollContainer;
  private StepView stepView;
  private CommonInputView nameInput;
  private CommonInputView idCardInput;
  private CommonInputView identityInput;
  private CommonInputView areaInput;
  private CommonInputView addressInput;
  private CommonInputView bankCardInput;
  private View bankInfoLayout;
  private ImageView bankLogoView;
  private TextView bankNameView;
  private CommonInputView bankCityInput;
  private CommonInputView bankBranchInput;
  private CommonInputView phoneInput;
  private ImageView phoneHintIcon;
  private TextView supportBankLink;
  private ShapeButton nextButton;
  /**
   * Built in code in bindView, not taken from the layout. afterViewBind attaches it as the
   * right-hand view of the card input.
   */
  private ImageView cameraIcon;
  private ImageView bankCardPhotoView;
  private CheckBox taxProofCheckBox;
  private CommonInputView accountManagerPhoneInput;
  private PromptSaveDialog exitDialog;
  private CommonInputView bankPeriodInput;
  private ImageView periodHintIcon;
  private CommonInputView securityCodeInput;
  private ImageView securityHintIcon;
  /**
   * Created on the first area picker and reused after that. It is cleared and refilled from the
   * view model's lists each time the picker opens.
   */
  private WheelHolder areaWheel;
  private WheelHolder bankCityWheel;
  /**
   * Set once a card photo comes from saved data or from a scan. While it is false, touching the
   * card field opens the scanner instead of letting the user type.
   */
  private boolean cardPhotoLoaded;
  /**
   * The photo path that submit and save send. validateForm and onBackPressed treat any non-empty
   * value as having a photo.
   */
  private String bankCardPhotoPath;
  /**
   * Branch code and name come from the branch-list result or from saved data. resetBankBranch
   * clears both, along with the visible branch text.
   */
  private String bankBranchCode;
  private String bankBranchName;
  /**
   * The last error from bankErrorLiveData. afterTextChanged clears it when the card field is
   * emptied, and while it is set checkBankCard shows it instead of running its own checks.
   */
  private String bankCardError = "";
  private boolean bankCardEditing = false;
  /**
   * Set whenever saved data fills any field. After that, pressing back always shows the save
   * prompt, even if the user has since emptied every field.
   */
  private boolean dataFilled = false;
  /**
   * Decides whether afterTextChanged passes the card number to onCardNumberChanged.
   * fillRealNameInfo clears it, and any touch on the card field sets it again.
   */
  private boolean autoQueryEnabled = true;

  /**
   * Gives a hint icon 1dp padding and a 20x20dp size. It is used for the phone, period and
   * security-code icons; the camera icon gets 25x20dp in afterViewBind instead.
   */
  private void styleHintIcon(ImageView icon) {
    int padding = DimenUtil.dp2px(1.0F);
    icon.setPadding(padding, padding, padding, padding);
    TextHelper.setViewSize(icon, DimenUtil.dp2px(20.0F), DimenUtil.dp2px(20.0F));
  }

  /**
   * Card-number feedback is held back while the user is still typing in that field.
   * bankCardEditing is set by beforeTextChanged on the card input and cleared on focus moves,
   * clicks, data fill and scan results. With force false, an empty field stays silent; only the
   * branch click passes true, so that it can ask for a card number.
   */
  private void checkBankCard(boolean force) {
    if (bankCardEditing) {
      return;
    }
    // The branches are tried in order. A non-empty field with a stored server error shows that
    // error. Force with an empty field asks for a number. A non-empty number of, say, 12
    // characters with no stored error fails the length rule and gets both a toast and an error
    // hint.
    if (force || !bankCardInput.isValueEmpty()) {
      if (!StringUtils.isEmpty(bankCardError) && !bankCardInput.isValueEmpty()) {
        getToast().showText(bankCardError);
      } else if (bankCardInput.isValueEmpty()) {
        getToast().showText("请先输入银行卡号");
      } else if (!isBankCardValid()) {
        getToast().showText("请输入正确的银行卡号");
        bankCardInput.setErrorHint("银行卡号有误");
      }
    }
  }

  /**
   * Checks the fields in screen order and returns false at the first failure, scrolling to that
   * field so only one error shows per tap. An empty required field gets a "required" message; a
   * filled but invalid one gets an "incorrect" hint instead.
   */
  private boolean validateForm() {
    if (!isNameValid()) {
      if (nameInput.isValueEmpty()) {
        showFieldError(nameInput, "请输入真实姓名");
      } else {
        scrollToView(nameInput);
        nameInput.setErrorHint("真实姓名有误");
      }
      return false;
    }
    if (!isIdCardValid()) {
      if (idCardInput.isValueEmpty()) {
        showFieldError(idCardInput, "请输入身份证号");
      } else {
        scrollToView(idCardInput);
        idCardInput.setErrorHint("身份证号有误");
      }
      return false;
    }
    if (identityInput.isValueEmpty()) {
      showFieldError(identityInput, "请选择自然人身份");
      return false;
    }
    // The area is judged by the address held in the view model, not by the text shown in
    // areaInput.
    if (getViewModel().getSelectedAddress() == null) {
      showFieldError(areaInput, "请选择所在地区");
      return false;
    }
    if (addressInput.isValueEmpty()) {
      showFieldError(addressInput, "请输入详细地址");
      return false;
    }
    if (!isBankCardValid()) {
      if (bankCardInput.isValueEmpty()) {
        showFieldError(bankCardInput, "请输入银行卡号");
      } else {
        scrollToView(bankCardInput);
        bankCardInput.setErrorHint("银行卡号有误");
      }
      return false;
    }
    // A missing photo is reported on the card-number input, because the photo view has no hint of
    // its own.
    if (!hasBankCardPhoto()) {
      showFieldError(bankCardInput, "请拍摄银行卡照片");
      return false;
    }
    if (bankCityInput.isValueEmpty()) {
      showFieldError(bankCityInput, "请选择开户城市");
      return false;
    }
    if (bankBranchInput.isValueEmpty()) {
      showFieldError(bankBranchInput, "请选择开户网点");
      return false;
    }
    if (!isPhoneValid(phoneInput.getTextValue())) {
      if (phoneInput.isValueEmpty()) {
        showFieldError(phoneInput, "请输入银行预留手机号");
      } else {
        scrollToView(phoneInput);
        phoneInput.setErrorHint("银行预留手机号有误");
      }
      return false;
    }
    // Period and security code are optional: blank values pass, and their helpers scroll to the
    // field and show the error themselves.
    if (!isPeriodValid()) {
      return false;
    }
    if (!isSecurityCodeValid()) {
      return false;
    }
    // The account-manager phone is optional. It is checked only when filled, and a failure sets
    // the hint without scrolling.
    if (!accountManagerPhoneInput.isValueEmpty() && !isPhoneValid(accountManagerPhoneInput.getTextValue())) {
      accountManagerPhoneInput.setErrorHint("客户经理手机号有误");
      return false;
    }
    // The tax-resident declaration is the last check and gives only a toast, with no scroll.
    if (!taxProofCheckBox.getState()) {
      getToast().showText("请声明为中国税收居民");
      return false;
    }
    return true;
  }

  /**
   * Called three times in bindView, giving the phone, period and security-code fields separate
   * icons that clickListener tells apart by identity.
   */
  private ImageView createHintIcon() {
    ImageView icon = new ImageView(getContext());
    icon.setImageResource(R.drawable.ic_prompt);
    return icon;
  }

  private void submitRealName() {
    // Takes the same eleven values in the same order as saveRealName in the exit-dialog callback.
    // The branch code and name come from fields rather than from inputs, because the branch input
    // shows only the name.
    getViewModel().submitIdentity(
      nameInput.getTextValue(),
      idCardInput.getTextValue(),
      addressInput.getTextValue(),
      bankCardInput.getTextValue(),
      bankBranchCode,
      bankBranchName,
      phoneInput.getTextValue(),
      bankCardPhotoPath,
      accountManagerPhoneInput.getTextValue(),
      bankPeriodInput.getTextValue(),
      securityCodeInput.getTextValue()
    );
  }

  private void openBankCardScanner() {
    RouterNavigator.navigateFromContext(getActivity(), "bank/scanBankCard");
  }

  /**
   * Turns saved region names into wheel positions by a linear search at each level. The first
   * level not found, and every level below it, is set to 0. For example, a province found at index
   * 3 with no matching city gives (3, 0, 0). The nested lists must line up, so that cities.get(p)
   * and districts.get(p).get(c) use the province and city indexes just found.
   */
  private void selectAreaIndexes(RegionInfo region) {
    if (region == null) {
      return;
    }
    List<String> provinces = getViewModel().getProvinceNames();
    int provinceIndex = -1;
    for (int i = 0; i < provinces.size(); i++) {
      if (StringUtils.isEqual(region.provinceName, provinces.get(i))) {
        provinceIndex = i;
        break;
      }
    }
    if (provinceIndex == -1) {
      areaWheel.setCurrentIndexes(0, 0, 0);
      return;
    }
    List<List<String>> cities = getViewModel().getCityNames();
    int cityIndex = -1;
    for (int i = 0; i < cities.get(provinceIndex).size(); i++) {
      if (StringUtils.isEqual(region.cityName, cities.get(provinceIndex).get(i))) {
        cityIndex = i;
        break;
      }
    }
    if (cityIndex == -1) {
      areaWheel.setCurrentIndexes(provinceIndex, 0, 0);
      return;
    }
    List<List<List<String>>> districts = getViewModel().getDistrictNames();
    int districtIndex = -1;
    for (int i = 0; i < districts.get(provinceIndex).get(cityIndex).size(); i++) {
      if (StringUtils.isEqual(region.areaName, districts.get(provinceIndex).get(cityIndex).get(i))) {
        districtIndex = i;
        break;
      }
    }
    if (districtIndex == -1) {
      areaWheel.setCurrentIndexes(provinceIndex, cityIndex, 0);
    } else {
      areaWheel.setCurrentIndexes(provinceIndex, cityIndex, districtIndex);
    }
  }

  /**
   * The two-level version for the bank-city wheel, with the same fallback. A found province at 5
   * whose city is missing gives (5, 0).
   */
  private void selectBankCityIndexes(RegionInfo region) {
    if (region == null) {
      return;
    }
    List<String> provinces = getViewModel().getProvinceNames();
    int provinceIndex = -1;
    for (int i = 0; i < provinces.size(); i++) {
      if (StringUtils.isEqual(region.provinceName, provinces.get(i))) {
        provinceIndex = i;
        break;
      }
    }
    if (provinceIndex == -1) {
      bankCityWheel.setCurrentIndexes(0, 0);
      return;
    }
    List<List<String>> cities = getViewModel().getCityNames();
    int cityIndex = -1;
    for (int i = 0; i < cities.get(provinceIndex).size(); i++) {
      if (StringUtils.isEqual(region.cityName, cities.get(provinceIndex).get(i))) {
        cityIndex = i;
        break;
      }
    }
    if (cityIndex == -1) {
      bankCityWheel.setCurrentIndexes(provinceIndex, 0);
      return;
    }
    bankCityWheel.setCurrentIndexes(provinceIndex, cityIndex);
  }

  /**
   * Scrolls to the input, then shows the message; a null or empty message falls back to a generic
   * "required" mark.
   */
  private void showFieldError(CommonInputView input, String message) {
    if (input == null) {
      return;
    }
    scrollToView(input);
    input.setErrorHint(!StringUtils.isNotEmpty(message) ? "必填*" : message);
  }

  /**
   * Making the root focusable and focusing it takes focus away from the current input. That fires
   * onFocusChange validation for it before the click is handled.
   */
  private void clearInputFocus() {
    rootView.setFocusable(true);
    rootView.setFocusableInTouchMode(true);
    rootView.requestFocus();
  }

  /**
   * Called when the bank city or the bank info changes, so a branch chosen for an earlier city or
   * bank is not kept.
   */
  private void resetBankBranch() {
    bankBranchCode = "";
    bankBranchName = "";
    bankBranchInput.setTextValue("");
  }

  /**
   * getY is relative to the view's parent, so this scroll offset lands on the field only when the
   * field sits directly in the scroll view's content layout.
   */
  private void scrollToView(View view) {
    if (view == null) {
      return;
    }
    int top = (int) view.getY();
    scrollContainer.scrollTo(0, top);
  }

  /**
   * Copies a saved draft into the inputs and the view model, and sets dataFilled for each group it
   * finds. The ID number and the card number arrive encrypted and go through TextHelper.decrypt
   * before they are shown. Area and bank city are rebuilt as RegionInfo objects and stored in the
   * view model, so validation and the pickers start from the saved choice.
   */
  private void fillRealNameInfo(RealNameInfo info) {
    // Reset before the null check, so even a null result clears the card-typing state.
    bankCardEditing = false;
    if (info == null) {
      return;
    }
    if (!StringUtils.isEmpty(info.userName)) {
      dataFilled = true;
      nameInput.setTextValue(info.userName);
    }
    if (!StringUtils.isEmpty(info.certNo)) {
      dataFilled = true;
      idCardInput.setTextValue(TextHelper.decrypt(info.certNo));
    }
    if (!StringUtils.isEmpty(info.naturalIdentity)) {
      dataFilled = true;
      int identityIndex = info.naturalIdentityIndex;
      identityInput.setTextValue(info.naturalIdentity);
      // Records the saved identity choice in the view model, so the option dialog opens with that
      // index already selected.
      getViewModel().selectType(identityIndex, new Option("", info.naturalIdentity));
    }
    if (StringUtils.isNotEmpty(info.provinceName) || StringUtils.isNotEmpty(info.cityName) || StringUtils.isNotEmpty(info.areaName)) {
      dataFilled = true;
      RegionInfo region = new RegionInfo();
      region.areaCode = info.areaCode;
      region.areaName = info.areaName;
      region.cityCode = info.cityCode;
      region.cityName = info.cityName;
      region.provinceCode = info.provinceCode;
      region.provinceName = info.provinceName;
      // The district part is left blank when it repeats the city name. With city and area both
      // "X", the text becomes province, two spaces, "X" and two trailing spaces.
      areaInput.setTextValue(String.format("%s  %s  %s", region.provinceName, region.cityName, StringUtils.isEqual(region.cityName, region.areaName) ? "" : region.areaName));
      getViewModel().setSelectedAddress(region);
    }
    if (!StringUtils.isEmpty(info.detailAddress)) {
      dataFilled = true;
      addressInput.setTextValue(info.detailAddress);
    }
    // autoQueryEnabled is turned off before the saved number is written. Otherwise
    // afterTextChanged would send the filled-in value to onCardNumberChanged. Touching the card
    // field turns lookups back on.
    if (!StringUtils.isEmpty(info.bankCardNo)) {
      dataFilled = true;
      autoQueryEnabled = false;
      bankCardInput.setTextValue(TextHelper.decrypt(info.bankCardNo));
      // The photo is restored only inside the card-number block, so a saved photo without a saved
      // number is ignored.
      if (!StringUtils.isEmpty(info.cardImg)) {
        cardPhotoLoaded = true;
        bankCardPhotoView.setVisibility(View.VISIBLE);
        bankCardPhotoPath = info.cardImg;
        ImageLoader.loadInto(bankCardPhotoView, bankCardPhotoPath);
      }
    }
    // With neither a bank name nor an icon, the bank row is hidden. Otherwise the row is shown and
    // the view model gets the bank info, which the branch lookup uses later.
    if (StringUtils.isEmpty(info.bankName) && StringUtils.isEmpty(info.bankIcon)) {
      bankInfoLayout.setVisibility(View.GONE);
    } else {
      dataFilled = true;
      String bankName = StringUtils.isBlank(info.bankName) ? "" : info.bankName;
      bankNameView.setText(bankName);
      if (StringUtils.isBlank(info.bankIcon)) {
        bankLogoView.setVisibility(View.GONE);
      } else {
        ImageLoader.loadInto(bankLogoView, info.bankIcon);
        bankLogoView.setVisibility(View.VISIBLE);
      }
      bankInfoLayout.setVisibility(View.VISIBLE);
      BankInfo bankInfo = new BankInfo();
      bankInfo.bankCode = info.bankCode;
      bankInfo.bankIcon = info.bankIcon;
      bankInfo.bankName = info.bankName;
      getViewModel().setBankInfo(bankInfo);
    }
    if (StringUtils.isNotEmpty(info.bindCardProvinceName) || StringUtils.isNotEmpty(info.bindCardCityName)) {
      dataFilled = true;
      RegionInfo region = new RegionInfo();
      region.cityCode = info.bindCardCityCode;
      region.cityName = info.bindCardCityName;
      region.provinceCode = info.bindCardProvinceCode;
      region.provinceName = info.bindCardProvinceName;
      bankCityInput.setTextValue(String.format("%s  %s", region.provinceName, region.cityName));
      // The bank city is stored as the pending address, separate from the area kept as the
      // selected address.
      getViewModel().setPendingAddress(region);
    }
    // Restoring the branch depends on the branch name; the code is copied exactly as saved, even
    // if it is empty.
    if (!StringUtils.isEmpty(info.subBankName)) {
      dataFilled = true;
      bankBranchCode = info.subBankCode;
      bankBranchName = info.subBankName;
      bankBranchInput.setTextValue(bankBranchName);
    }
    if (!StringUtils.isEmpty(info.reserveCell)) {
      dataFilled = true;
      phoneInput.setTextValue(info.reserveCell);
    }
    if (!StringUtils.isEmpty(info.customerManagerPhoneNo)) {
      dataFilled = true;
      accountManagerPhoneInput.setTextValue(info.customerManagerPhoneNo);
    }
    if (StringUtils.isNotEmpty(info.cardExpire)) {
      dataFilled = true;
      bankPeriodInput.setTextValue(info.cardExpire);
    }
    if (StringUtils.isNotEmpty(info.cvn2)) {
      dataFilled = true;
      securityCodeInput.setTextValue(info.cvn2);
    }
  }

  /**
   * Opened by the addressReady observer after loadAddresses. The wheel is refilled on every
   * opening so it matches the latest lists, and the previous choice is restored through
   * selectAreaIndexes.
   */
  private void showAreaPicker() {
    if (areaWheel == null) {
      areaWheel = new WheelHolder();
    }
    // Returns without showing the dialog only when all three lists are empty.
    if (CollectionUtils.isEmpty(getViewModel().getProvinceNames()) && CollectionUtils.isEmpty(getViewModel().getCityNames()) && CollectionUtils.isEmpty(getViewModel().getDistrictNames())) {
      return;
    }
    areaWheel.clear();
    areaWheel.addWheelTriple(getViewModel().getProvinceNames(), getViewModel().getCityNames(), getViewModel().getDistrictNames());
    RegionInfo region = getViewModel().getSelectedAddress();
    if (region == null) {
      areaWheel.setCurrentIndexes(0, 0, 0);
    } else {
      selectAreaIndexes(region);
    }
    new PanelDialog.Builder(getActivity())
      .setStyle(0)
      .setBackgroundColor(R.color.color_white)
      .setConfirmText("确定")
      .setConfirmTextColor(R.color.color_07)
      .setConfirmTextSize(R.dimen.size_font_16)
      .setActionListener((dialog, panelAction) -> {
        // Confirm sends the three wheel indexes to the view model; its selectedAddressLiveData
        // then updates the area text.
        int[] indexes = areaWheel.getCurrentValues();
        getViewModel().selectAddress(indexes[0], indexes[1], indexes[2]);
      })
      .setCancelText("取消")
      .setCancelTextColor(R.color.color_03)
      .setCancelTextSize(R.dimen.size_font_16)
      .setHolder(areaWheel)
      .show();
  }

  /**
   * Opened by the secondaryAddressReady observer. It works like the area picker but with two
   * levels, no empty-list check, and the pending address as the starting selection.
   */
  private void showBankCityPicker() {
    if (bankCityWheel == null) {
      bankCityWheel = new WheelHolder();
    }
    bankCityWheel.clear();
    bankCityWheel.addWheelPair(getViewModel().getProvinceNames(), getViewModel().getCityNames());
    RegionInfo region = getViewModel().getPendingAddress();
    if (region == null) {
      bankCityWheel.setCurrentIndexes(0, 0);
    } else {
      selectBankCityIndexes(region);
    }
    new PanelDialog.Builder(getActivity())
      .setStyle(0)
      .setBackgroundColor(R.color.color_white)
      .setConfirmText("确定")
      .setConfirmTextColor(R.color.color_07)
      .setConfirmTextSize(R.dimen.size_font_16)
      .setActionListener((dialog, panelAction) -> {
        int[] indexes = bankCityWheel.getCurrentValues();
        // After this call, the pendingAddressLiveData observer updates the bank-city text and
        // clears the branch.
        getViewModel().selectPendingAddress(indexes[0], indexes[1]);
      })
      .setCancelText("取消")
      .setCancelTextColor(R.color.color_03)
      .setCancelTextSize(R.dimen.size_font_16)
      .setHolder(bankCityWheel)
      .show();
  }

  private void showExitDialog() {
    KeyboardUtils.hideSoftInput(this);
    exitDialog.showSaveDialog(this);
  }

  private void previewImage(String url) {
    KeyboardUtils.hideSoftInput(this);
    Dialogs.showImageDialog(this, url);
  }

  private void showPhoneHelp() {
    KeyboardUtils.hideSoftInput(this);
    Dialogs.showTitledMessageDialog(
      this,
      "温馨提示",
      "银行预留的手机号码是办理该银行卡时所填写的手机号码。没有预留、手机号忘记或者已停用，请联系银行客服更新处理",
      new MessageDialog.ConfirmButton()
    );
  }

  /**
   * Needs at least two characters: "A" fails and "AB" passes.
   */
  private boolean isNameValid() {
    String name = nameInput.getTextValue();
    return StringUtils.isNotEmpty(name) && name.length() > 1;
  }

  /**
   * Accepts a length of 15 to 20 inclusive: 16 characters pass, while 14 or 21 fail.
   */
  private boolean isBankCardValid() {
    String cardNo = bankCardInput.getTextValue();
    return StringUtils.isNotEmpty(cardNo) && cardNo.length() > 14 && cardNo.length() < 21;
  }

  private boolean hasBankCardPhoto() {
    return !StringUtils.isEmpty(bankCardPhotoPath);
  }

  /**
   * Passes when blank or exactly four characters: "1226" passes, while "122" fails and shows its
   * hint. The hint is shown both on blur and from validateForm.
   */
  private boolean isPeriodValid() {
    String period = bankPeriodInput.getTextValue();
    boolean valid = StringUtils.isBlank(period) || period.length() == 4;
    if (!valid) {
      showFieldError(bankPeriodInput, "请输入完整的有效期");
    }
    return valid;
  }

  /**
   * Passes when blank or at least three characters long, so "12" fails and "123" passes.
   */
  private boolean isSecurityCodeValid() {
    String securityCode = securityCodeInput.getTextValue();
    boolean valid = StringUtils.isBlank(securityCode) || securityCode.length() > 2;
    if (!valid) {
      showFieldError(securityCodeInput, "请输入完整的安全码");
    }
    return valid;
  }

  private boolean isIdCardValid() {
    String idCard = idCardInput.getTextValue();
    return StringUtils.isNotEmpty(idCard) && PhoneUtils.isIdCard(idCard);
  }

  private boolean isPhoneValid(String phone) {
    return StringUtils.isNotEmpty(phone) && PhoneUtils.isMobilePhone(phone);
  }

  /**
   * Runs after bindView has found the views. The picker inputs are read-only and use
   * clickListener, while the text inputs share inputListener. The hint icons and the camera icon
   * made in bindView are attached as right-hand views.
   */
  @Override
  @SuppressLint("ClickableViewAccessibility")
  public void afterViewBind(View view, Bundle savedInstanceState) {
    setTitle("实名认证");

    List<String> steps = new ArrayList<>();  // 这里定义要展示的步骤
    steps.add("实名认证");
    steps.add("刷脸验证");
    steps.add("风险测评");
    steps.add("合格投资者认证");
    stepView.setSteps(steps,1);

    // The keyboard opens on the name field, the first field in the form.
    KeyboardUtils.showKeyboard(getContext(), nameInput.getEditText());
    nameInput.setOnEditTextListener(inputListener);
    idCardInput.setOnEditTextListener(inputListener);
    identityInput.setRightArrow(0);
    identityInput.setReadOnly(true);
    identityInput.setOnClickListener(clickListener);
    areaInput.setRightArrow(0);
    areaInput.setReadOnly(true);
    areaInput.setOnClickListener(clickListener);
    addressInput.setOnEditTextListener(inputListener);
    bankCardInput.setOnEditTextListener(inputListener);
    bankCityInput.setRightArrow(0);
    bankCityInput.setReadOnly(true);
    bankCityInput.setOnClickListener(clickListener);
    bankBranchInput.setRightArrow(0);
    bankBranchInput.setReadOnly(true);
    bankBranchInput.setOnClickListener(clickListener);
    phoneInput.setOnEditTextListener(inputListener);
    phoneHintIcon.setOnClickListener(clickListener);
    phoneInput.setRightSpreadView(phoneHintIcon);
    styleHintIcon(phoneHintIcon);
    cameraIcon.setImageResource(R.drawable.ic_camera_icon);
    cameraIcon.setOnClickListener(clickListener);
    bankCardInput.setRightSpreadView(cameraIcon);
    int cameraPadding = DimenUtil.dp2px(1.0F);
    cameraIcon.setPadding(cameraPadding, cameraPadding, cameraPadding, cameraPadding);
    TextHelper.setViewSize(cameraIcon, DimenUtil.dp2px(25.0F), DimenUtil.dp2px(20.0F));
    supportBankLink.setOnClickListener(clickListener);
    nextButton.setOnClickListener(clickListener);
    // Every touch turns lookups back on after fillRealNameInfo turned them off. On ACTION_DOWN
    // with no photo loaded, the scanner opens, and returning true consumes the touch so the field
    // gets no focus and no keyboard.
    bankCardInput
      .getEditText()
      .setOnTouchListener(
        (v, event) -> {
          autoQueryEnabled = true;
          // Without a scanned card photo, touching the card field opens the scanner
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!cardPhotoLoaded) {
              openBankCardScanner();
              return true;
            }
          }
          return false;
        }
      );
    accountManagerPhoneInput.setOnEditTextListener(inputListener);
    // Saving sends the same values as submit, through saveRealName. Not saving closes the page,
    // and cancelling leaves it open.
    exitDialog.setCallback(
      new PromptSaveDialog.PromptSaveListener() {
        @Override
        public void onSave() {
          getViewModel().saveRealName(
            nameInput.getTextValue(),
            idCardInput.getTextValue(),
            addressInput.getTextValue(),
            bankCardInput.getTextValue(),
            bankBranchCode,
            bankBranchName,
            phoneInput.getTextValue(),
            bankCardPhotoPath,
            accountManagerPhoneInput.getTextValue(),
            bankPeriodInput.getTextValue(),
            securityCodeInput.getTextValue()
          );
        }

        @Override
        public void onNotSave() {
          finish();
        }

        @Override
        public void onCancel() {}
      }
    );

    bankPeriodInput.setOnEditTextListener(inputListener);
    periodHintIcon.setOnClickListener(clickListener);
    bankPeriodInput.setRightSpreadView(periodHintIcon);
    styleHintIcon(periodHintIcon);

    securityCodeInput.setOnEditTextListener(inputListener);
    securityHintIcon.setOnClickListener(clickListener);
    securityCodeInput.setRightSpreadView(securityHintIcon);
    styleHintIcon(securityHintIcon);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_real_name;
  }

  @Override
  public void bindView(View view) {
    // Kept so that clearInputFocus can move focus onto the root view.
    rootView = view;
    scrollContainer = findViewById(R.id.scroll_real_name_container);
    stepView = findViewById(R.id.sv_real_name_step);
    nameInput = findViewById(R.id.input_real_name_name);
    idCardInput = findViewById(R.id.input_real_name_id_card);
    identityInput = findViewById(R.id.input_real_name_identity);
    areaInput = findViewById(R.id.input_real_name_area);
    addressInput = findViewById(R.id.input_real_name_address);
    bankCardInput = findViewById(R.id.input_real_name_bankcard);
    bankInfoLayout = findViewById(R.id.layout_real_name_bank_info);
    bankLogoView = findViewById(R.id.iv_real_name_bank_info_logo);
    bankNameView = findViewById(R.id.tv_real_name_bank_info_name);
    bankCityInput = findViewById(R.id.input_real_name_bank_attribution);
    bankBranchInput = findViewById(R.id.input_real_name_bank_branch);
    phoneInput = findViewById(R.id.input_real_name_phone);
    // The hint icons and the camera icon are plain ImageViews made here, not taken from the
    // layout.
    phoneHintIcon = createHintIcon();
    supportBankLink = findViewById(R.id.tv_real_name_support_bank);
    nextButton = findViewById(R.id.btn_real_name_next);
    cameraIcon = new ImageView(getContext());
    bankCardPhotoView = findViewById(R.id.iv_bank_card_pic);
    taxProofCheckBox = findViewById(R.id.cb_tax_proof);
    accountManagerPhoneInput = findViewById(R.id.input_real_name_account_manager);
    // Created once and reused for every back press.
    exitDialog = new PromptSaveDialog();
    bankPeriodInput = findViewById(R.id.input_real_name_bank_period);
    periodHintIcon = createHintIcon();
    securityCodeInput = findViewById(R.id.input_real_name_bank_security_code);
    securityHintIcon = createHintIcon();
  }

  @Override
  public void onBackPressed() {
    // Any non-empty input, or a photo path, brings up the save prompt. If every field is empty,
    // the prompt still appears when saved data was filled earlier; otherwise the page closes.
    if (!nameInput.isValueEmpty() || !idCardInput.isValueEmpty() || !areaInput.isValueEmpty() || !addressInput.isValueEmpty() || !bankCardInput.isValueEmpty() || !bankCityInput.isValueEmpty() || !bankBranchInput.isValueEmpty() || !phoneInput.isValueEmpty() || !TextUtils.isEmpty(bankCardPhotoPath) || !accountManagerPhoneInput.isValueEmpty() || !identityInput.isValueEmpty() || !bankPeriodInput.isValueEmpty() || !securityCodeInput.isValueEmpty()) {
      showExitDialog();
    } else {
      if (dataFilled) {
        showExitDialog();
      } else {
        super.onBackPressed();
      }
    }
  }

  /**
   * Shared by every text input. Each callback finds the input it serves by comparing references.
   */
  private final CommonInputView.OnEditTextListener inputListener = new CommonInputView.OnEditTextListener() {
    @Override
    public void beforeTextChanged(CommonInputView input, CharSequence s, int start, int count, int after) {
      // Marks the card field as being typed in, so checkBankCard stays silent until focus moves, a
      // click happens or a scan result arrives.
      if (input == bankCardInput) {
        bankCardEditing = true;
      }
    }

    @Override
    public void afterTextChanged(CommonInputView input, Editable editable) {
      if (input == bankCardInput) {
        // An emptied field drops the stored server error, so an old error is not shown for a new
        // number.
        if (StringUtils.isEmpty(editable)) {
          bankCardError = "";
        }
        // Spaces are removed before the lookup, so "6222 0000" is passed as "62220000".
        String cardNo = editable.toString().replace(" ", "");
        if (autoQueryEnabled) {
          getViewModel().onCardNumberChanged(cardNo);
        }
      }
    }

    @Override
    public void onFocusChange(CommonInputView input, boolean hasFocus) {
      // When any other input gains focus, card typing ends and the card is checked. Moving from
      // the card field to the phone field therefore shows the card feedback. The card input
      // gaining focus itself returns early.
      if (hasFocus) {
        if (input == bankCardInput) {
          return;
        }
        bankCardEditing = false;
        checkBankCard(false);
      } else if (input == nameInput) {
        // Losing focus checks that field alone. Empty name, ID and phone fields stay silent, and
        // the period and security-code helpers already let blank values pass.
        if (nameInput.isValueEmpty()) {
          return;
        }
        if (!isNameValid()) {
          nameInput.setErrorHint("真实姓名有误");
        }
      } else if (input == idCardInput) {
        if (idCardInput.isValueEmpty()) {
          return;
        }
        if (!isIdCardValid()) {
          idCardInput.setErrorHint("身份证号有误");
        }
      } else if (input == phoneInput) {
        if (phoneInput.isValueEmpty()) {
          return;
        }
        if (!isPhoneValid(phoneInput.getTextValue())) {
          phoneInput.setErrorHint("银行预留手机号有误");
        }
      } else if (input == bankPeriodInput) {
        isPeriodValid();
      } else if (input == securityCodeInput) {
        isSecurityCodeValid();
      } else if (input == accountManagerPhoneInput && !accountManagerPhoneInput.isValueEmpty() && !isPhoneValid(accountManagerPhoneInput.getTextValue())) {
        accountManagerPhoneInput.setErrorHint("客户经理手机号有误");
      }
    }
  };

  /**
   * Debounced. Focus is cleared first so the blur check of the active input runs, and the editing
   * flag is reset so checkBankCard can show its feedback.
   */
  private final DebounceClickListener clickListener = new DebounceClickListener() {
    @Override
    public void onDebouncedClick(View view) {
      clearInputFocus();
      bankCardEditing = false;
      if (view == identityInput) {
        checkBankCard(false);
        getViewModel().loadTypeItems();
        return;
      }
      if (view == areaInput) {
        checkBankCard(false);
        // The loading indicator stays up until the addressReady observer hides it, whether the
        // load succeeds or fails.
        getLoading().show();
        getViewModel().loadAddresses();
        return;
      }
      if (view == bankCityInput) {
        checkBankCard(false);
        getLoading().show();
        getViewModel().useManualAddress();
        return;
      }
      // Checks run in order: an empty card asks for a number (force), a bad card shows the card
      // error, and a missing bank city shows a toast. Otherwise the view model looks up the bank,
      // and its bankFound observer opens the branch list.
      if (view == bankBranchInput) {
        if (bankCardInput.isValueEmpty()) {
          checkBankCard(true);
        } else if (!isBankCardValid()) {
          checkBankCard(false);
        } else if (bankCityInput.isValueEmpty()) {
          getToast().showText("请先选择开户城市");
        } else {
          getViewModel().queryBankInfoIfNeeded(bankCardInput.getTextValue());
        }
        return;
      }
      if (view == nextButton) {
        // Submits only when validateForm passes; that check has already scrolled to the failing
        // field and shown its error.
        if (validateForm()) {
          submitRealName();
        }
        return;
      }
      if (view == phoneHintIcon) {
        showPhoneHelp();
        return;
      }
      if (view == supportBankLink) {
        RouterNavigator.navigateFromContext(getContext(), "bank/supportBankList");
        return;
      }
      if (view == cameraIcon) {
        openBankCardScanner();
        return;
      }
      // The period and security-code icons each open a fixed image preview.
      if (view == periodHintIcon) {
        previewImage("https://static.example/resources/images/2023/a741218efafcc0dfc3cfbd5502076e17.jpg");
        return;
      }
      if (view == securityHintIcon) {
        previewImage("https://static.example/resources/images/2023/06dcffe2282a5bf814abb63f137fdd7d.jpg");
      }
    }
  };

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(BusEvent event) {
    // Handles the scanner's result from the event bus; -1 is Activity.RESULT_OK. The Bundle
    // carries the card number, the photo path that is sent on submit, and a local file path used
    // only for display.
    if ("bank_card_photo_finish".equals(event.action) && ((Integer)event.result) == -1) {
      Bundle bundle = (Bundle)event.data;
      bankCardInput.setTextValue(bundle.getString("cardNumber"));
      bankCardPhotoPath = bundle.getString("cardPath");
      // The photo counts as loaded only when a path came back; otherwise the next touch on the
      // field opens the scanner again.
      if (!StringUtils.isEmpty(bankCardPhotoPath)) {
        cardPhotoLoaded = true;
      }
      // Cleared so that checkBankCard gives feedback on the scanned number at once.
      bankCardEditing = false;
      checkBankCard(false);
      String localPath = bundle.getString("localCardPath");
      if (!StringUtils.isEmpty(localPath)) {
        bankCardPhotoView.setVisibility(View.VISIBLE);
        // The preview loads the local file with Glide, while bankCardPhotoPath keeps the path that
        // is sent.
        Glide.with(getActivity()).load(localPath).into(bankCardPhotoView);
      }
    }
  }

  @Override
  public void onViewModelObserver() {
    // Each observer is tied to this activity's lifecycle, and each turns a view-model result into
    // view updates or a dialog.
    getViewModel().realNameDetailLiveData.observe(this, new Observer<RealNameInfo>() {
      @Override
      public void onChanged(@Nullable RealNameInfo info) {
        fillRealNameInfo(info);
      }
    });

    getViewModel().addressReady.observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean ready) {
        // Hides the loading shown by the area click, on success and on failure alike.
        getLoading().hide();
        if (ready != null && ready) {
          showAreaPicker();
        } else {
          getToast().showText("地区获取失败，请稍后重试！");
        }
      }
    });

    getViewModel().selectedAddressLiveData.observe(this, new Observer<RegionInfo>() {
      @Override
      public void onChanged(@Nullable RegionInfo region) {
        // A null region is ignored. The text changes only when at least one name is present, and a
        // district that repeats the city is blanked as in fillRealNameInfo.
        if (region == null) {
          return;
        }
        if (StringUtils.isNotEmpty(region.provinceName) || StringUtils.isNotEmpty(region.cityName) || StringUtils.isNotEmpty(region.areaName)) {
          areaInput.setTextValue(String.format("%s  %s  %s", region.provinceName, region.cityName, StringUtils.isEqual(region.cityName, region.areaName) ? "" :
            region.areaName));
        }
      }
    });

    getViewModel().secondaryAddressReady.observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean ready) {
        // Hides the loading shown by the bank-city click before showing the picker or the error
        // toast.
        getLoading().hide();
        if (ready != null && ready) {
          showBankCityPicker();
        } else {
          getToast().showText("开户城市获取失败，请稍后重试！");
        }
      }
    });

    getViewModel().pendingAddressLiveData.observe(this, new Observer<RegionInfo>() {
      @Override
      public void onChanged(@Nullable RegionInfo region) {
        if (region == null) {
          return;
        }
        if (StringUtils.isNotEmpty(region.provinceName) || StringUtils.isNotEmpty(region.cityName)) {
          bankCityInput.setTextValue(String.format("%s  %s", region.provinceName, region.cityName));
          // A new bank city clears the branch picked for the old one.
          resetBankBranch();
        }
      }
    });

    getViewModel().bankInfoLiveData.observe(this, new Observer<BankInfo>() {
      @Override
      public void onChanged(@Nullable BankInfo bankInfo) {
        // A null result hides the bank row. Otherwise the name and logo are shown, and the logo is
        // hidden when the icon is blank.
        if (bankInfo == null) {
          bankInfoLayout.setVisibility(View.GONE);
          return;
        }
        String bankName = StringUtils.isBlank(bankInfo.bankName) ? "" : bankInfo.bankName;
        bankNameView.setText(bankName);
        if (StringUtils.isBlank(bankInfo.bankIcon)) {
          bankLogoView.setVisibility(View.GONE);
        } else {
          ImageLoader.loadInto(bankLogoView, bankInfo.bankIcon);
          bankLogoView.setVisibility(View.VISIBLE);
        }
        bankInfoLayout.setVisibility(View.VISIBLE);
      }
    });

    getViewModel().bankErrorLiveData.observe(this, new Observer<String>() {
      @Override
      public void onChanged(@Nullable String error) {
        // Stores the error and shows it at once, unless the user is still typing in the card
        // field.
        bankCardError = error;
        checkBankCard(false);
      }
    });

    getViewModel().bankFound.observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean found) {
        // Each emission opens the branch list, passing the pending city's code and the view
        // model's bank name under the key bankCode.
        RouterNavigator.navigateForResult(
          getActivity(),
          RouteUrls
            .forPath("bank/bankBranchList")
            .putString("bankCityCode", getViewModel().getPendingAddress().cityCode)
            .putString("bankCode", getViewModel().getBankName())
            .toString(),
          new RouterResultCallback() {
            @Override
            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
              // Only RESULT_OK (-1) changes the branch; a result without data shows a failure
              // toast, and other codes leave the branch as it was.
              if (resultCode == -1) {
                if (data != null) {
                  bankBranchCode = data.getStringExtra("selectedBankBranchCode");
                  bankBranchName = data.getStringExtra("selectedBankBranchName");
                  bankBranchInput.setTextValue(StringUtils.isBlank(bankBranchName) ? "" : bankBranchName);
                } else {
                  getToast().showText("开户网点获取失败，请稍后重试！");
                }
              }
            }
          }
        );
      }
    });

    getViewModel().bankInfoReady.observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean ready) {
        // New bank info clears any branch chosen for the previous bank.
        if (ready != null && ready) {
          resetBankBranch();
        }
      }
    });

    getViewModel().typeItemsLiveData.observe(this, new Observer<List<Option>>() {
      @Override
      public void onChanged(@Nullable List<Option> items) {
        // An empty or null list shows nothing. Confirm writes the option text into the input and
        // hands the index and option to the view model, so the next opening preselects it.
        if (items != null && !items.isEmpty()) {
          RadioBottomDialog.newBuilder(getActivity())
            .setOptionsAndSelection(
              getViewModel().getSelectedIndex(),
              items,
              new RadioBottomDialog.RadioBottomListener() {
                @Override
                public void onConfirm(Dismissible dialog, int index, Option option) {
                  if (option != null) {
                    identityInput.setTextValue(option.desc);
                  }
                  getViewModel().selectType(index, option);
                }

                @Override
                public void onCancel() {}
              }
            )
            .build();
        }
      }
    });
  }
}
