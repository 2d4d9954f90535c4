package com.ixlavel.trust.mine.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.address.api.model.AddressRegion;
import com.renvonia.common.panel.PanelDialog;
import com.renvonia.common.panel.PanelAction;
import com.renvonia.common.panel.holder.wheel.WheelHolder;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.page.BizActivity;

import java.util.List;

/**
 * 地址编辑页面
 */
public class EditAddressActivity extends BizActivity<EditAddressViewModel> {
    private android.view.View rootView2;
    private CommonInputView areaInput;
    private CommonInputView addressInput;
    private ShapeButton saveButton;
    private WheelHolder wheelPanel;

    private DebounceClickListener clickListener = new DebounceClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            requestRootFocus();
            if (v == areaInput) {
                getLoading().show();
                getViewModel().reloadPickerData();
            } else if (v == saveButton) {
                getViewModel().saveAddress(addressInput.getTextValue());
            }
        }
    };

    private CommonInputView.OnEditTextListener textWatcher = new CommonInputView.OnEditTextListener() {
        @Override
        public void onFocusChanged(CommonInputView view, boolean hasFocus) { }

        @Override
        public void onTextChanged(CommonInputView view, CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged3(CommonInputView view, Editable s) {
            checkBtnEnable();
        }
    };

    public static Intent getIntent(Context context, String addressId) {
        Intent intent = new Intent();
        intent.setClass(context, EditAddressActivity.class);
        intent.putExtra("addressId", addressId);
        return intent;
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        setTitle("编辑地址");
        areaInput.setRightArrow(0);
        areaInput.setReadOnly(true);
        areaInput.setOnClickListener(clickListener);
        addressInput.setOnEditTextListener(textWatcher);

        saveButton.setOnClickListener(clickListener);
    }

    @Override
    public void bindView(View view) {
        rootView2 = view;
        areaInput = (CommonInputView) findViewById(R.id.input_edit_address_area);
        addressInput = (CommonInputView) findViewById(R.id.input_edit_address_address);
        saveButton = (ShapeButton) findViewById(R.id.btn_edit_address_save);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().pickerReady.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean success) {
                getLoading().hide();
                if (success != null && success) {
                    showPicker();
                } else {
                    getToast().showText(
                            "所在地区获取失败，请稍后重试！");
                }
            }
        });

        getViewModel().selectedAddressLive.observe(this, new Observer<AddressRegion>() {
            @Override
            public void onChanged(@Nullable AddressRegion selected) {
                if (selected == null) {
                    return;
                }
                if (StringUtils.isNotEmpty(selected.provinceName)
                    || StringUtils.isNotEmpty(selected.cityName)
                    || StringUtils.isNotEmpty(selected.areaName)) {
                    areaInput.setTextValue(String.format("%s  %s  %s", selected.provinceName, selected.cityName, StringUtils.isEqual(selected.cityName, selected.areaName) ? "" : selected.areaName));
                }
                checkBtnEnable();
            }
        });
    }

    private void restoreSelection(AddressRegion selected) {
        if (selected == null) {
            return;
        }

        List<String> provinces = getViewModel().getProvinceNames();
        int provinceIndex = -1;
        for (int i=0; i<provinces.size(); i++) {
            if (StringUtils.isEqual(selected.provinceName, provinces.get(i))) {
                provinceIndex = i;
                break;
            }
        }
        if (provinceIndex == -1) {
            wheelPanel.setCurrentIndexes(0, 0, 0);
            return;
        }

        List<String> cityList = getViewModel().getCityNames().get(provinceIndex);
        int cityIndex = -1;
        for (int i=0; i<cityList.size(); i++) {
            if (StringUtils.isEqual(selected.cityName, cityList.get(i))) {
                cityIndex = i;
                break;
            }
        }

        if (cityIndex == -1) {
            wheelPanel.setCurrentIndexes(provinceIndex, 0, 0);
            return;
        }

        List<String> areaList = getViewModel().getAreaNames().get(provinceIndex).get(cityIndex);
        int areaIndex = -1;
        for (int i=0; i<areaList.size(); i++) {
            if (StringUtils.isEqual(selected.areaName, areaList.get(i))) {
               areaIndex = i;
               break;
            }
        }

        if (areaIndex == -1) {
            wheelPanel.setCurrentIndexes(provinceIndex, cityIndex, 0);
        } else {
            wheelPanel.setCurrentIndexes(provinceIndex, cityIndex, areaIndex);
        }
    }

    private void requestRootFocus() {
        rootView2.setFocusable(true);
        rootView2.setFocusableInTouchMode(true);
        rootView2.requestFocus();
    }

    private void showPicker() {
        if (wheelPanel == null) {
            wheelPanel = new WheelHolder();
        }
        wheelPanel.clear();
        wheelPanel.addWheelTriple(getViewModel().getProvinceNames(), getViewModel().getCityNames(), getViewModel().getAreaNames());
        AddressRegion selected = getViewModel().getSelectedAddress();
        if (selected == null) {
            wheelPanel.setCurrentIndexes(0, 0, 0);
        } else {
            restoreSelection(selected);
        }

        new PanelDialog.Builder(getActivity()).setStyle(0)
                .setBackgroundColor(R.color.color_white)
                .setConfirmText("确定")
                .setConfirmTextColor(R.color.color_07)
                .setConfirmTextSize(R.dimen.size_font_16)
                .setActionListener(new PanelDialog.OnActionListener() {
                    @Override
                    public void onAction(PanelDialog panel, PanelAction action) {
                        int[] values = wheelPanel.getCurrentValues();
                        getViewModel().selectAddress(values[0], values[1], values[2]);
                    }
                })
                .setCancelText("取消")
                .setCancelTextColor(R.color.color_03)
                .setCancelTextSize(R.dimen.size_font_16)
                .setHolder(wheelPanel)
                .show();
    }

    private void checkBtnEnable() {
        boolean enable = getViewModel().getSelectedAddress() != null && !addressInput.isValueEmpty();
        saveButton.setEnabled(enable);
    }
}
