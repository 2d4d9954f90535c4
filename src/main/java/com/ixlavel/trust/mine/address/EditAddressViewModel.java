/*
 * Holds the region picker data and the chosen region for the address editor, and saves the edited
 * address. Region data is fetched once through the AddressLoader obtained from ServiceLocator. It
 * is then flattened into three parallel name lists for the wheel. The raw province tree is kept to
 * map wheel indexes back to codes and full names, so selectAddress needs a successful load first.
 * Saving sends the address ID, the chosen region and the detail text.
 */
package com.ixlavel.trust.mine.address;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.address.api.AddressApi;
import com.ixlavel.trust.mine.address.api.model.AddressListResponse;
import com.ixlavel.trust.mine.address.api.model.AddressRegion;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

import java.util.ArrayList;
import java.util.List;

public class EditAddressViewModel extends BizViewModel {
    /**
     * These are the wheel labels: provinceNames[i], cityNames[i][j] and areaNames[i][j][k] name
     * the same region, all truncated for display.
     */
    private List<String> provinceNames;
    private List<List<String>> cityNames;
    private List<List<List<String>>> areaNames;
    /**
     * Raw tree from the last successful load, used for codes and untruncated names; it is null
     * until then.
     */
    private List<RegionListResponse.ProvinceInfo> provinces;
    private AddressApi addressRepository;
    /**
     * Created on the first selection and then updated in place, so observers receive the same
     * object each time.
     */
    private AddressRegion selectedAddress;

    MutableLiveData<Boolean> pickerReady;
    MutableLiveData<AddressRegion> selectedAddressLive;

    public EditAddressViewModel() {
        provinceNames = new ArrayList<>();
        cityNames = new ArrayList<>();
        areaNames = new ArrayList<>();
        pickerReady = new MutableLiveData<>();
        selectedAddressLive = new MutableLiveData<>();
    }

    /**
     * A null list leaves the previous lists untouched. Otherwise all three lists are rebuilt. A
     * city with no areas gets a single empty area label. A province with no cities gets a single
     * empty city label and an empty area list.
     */
    private void buildPickerData(List<RegionListResponse.ProvinceInfo> provinceList) {
        if (provinceList == null) {
            return;
        }
        provinceNames.clear();
        cityNames.clear();
        areaNames.clear();
        for (int i=0; i<provinceList.size(); i++) {
            List<String> oneProvinceCities = new ArrayList<>();
            List<List<String>> oneProvinceAreas = new ArrayList<>();
            List<RegionListResponse.CityInfo> provinceCities = provinceList.get(i).cities;
            if (provinceCities != null) {
                for (int j=0; j<provinceCities.size(); j++) {
                    oneProvinceCities.add(truncateName(provinceCities.get(j).shortName));
                    List<String> oneCityAreas = new ArrayList<>();
                    List<AreaInfo> provinceCityAreas = provinceCities.get(j).areas;
                    if (provinceCityAreas != null) {
                        for (int k=0; k<provinceCityAreas.size(); k++) {
                            oneCityAreas.add(truncateName(provinceCityAreas.get(k).shortName));
                        }
                    } else {
                        oneCityAreas.add("");
                    }
                    oneProvinceAreas.add(oneCityAreas);
                }
            } else {
                //~ 处理没有市的省份
                oneProvinceCities.add("");
            }
            areaNames.add(oneProvinceAreas);
            cityNames.add(oneProvinceCities);
            provinceNames.add(truncateName(provinceList.get(i).shortName));
        }
    }

    /**
     * Empty or null values pass through, and longer values keep maxLen characters plus "..". With
     * maxLen 5, a seven-character name keeps its first five characters.
     */
    private String truncate(String value, int maxLen) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        if (value.length() > maxLen) {
            return value.substring(0, maxLen) + "..";
        } else {
            return value;
        }
    }

    //~ 名称超过5个字时截断并以..结尾
    private String truncateName(String name) {
        return truncate(name, 5);
    }

    private String getAddressId() {
        // Reads the "addressId" param, the same key EditAddressActivity.getIntent puts into its
        // intent.
        return getParams().getString("addressId");
    }

    /**
     * Nothing is loaded up front; picker data is fetched when the area field is first tapped.
     */
    @Override
    protected void reloadData() {

    }

    private void loadPickerData() {
        // The lists are cached: once all three are filled, later taps report ready without a new
        // request.
        if (provinceNames.isEmpty() || cityNames.isEmpty() || areaNames.isEmpty()) {
            ServiceLocator.get(AddressLoader.class).loadAddresses(new AddressLoadListener() {
                @Override
                public void onSuccess(RegionListResponse response) {
                    // A response without a province list counts as failure, so pickerReady goes
                    // false and the screen shows its error toast.
                    if (response != null && response.provinces != null) {
                        provinces = response.provinces;
                        buildPickerData(response.provinces);
                        pickerReady.setValue(true);
                    } else {
                        pickerReady.setValue(false);
                    }
                }

                @Override
                public void onFailure() {
                    pickerReady.setValue(false);
                }
            });
        } else {
            pickerReady.setValue(true);
        }

    }

    @Override
    public void observe() {
    }

    List<String> getProvinceNames() {
        return provinceNames;
    }

    List<List<String>> getCityNames() {
        return cityNames;
    }

    List<List<List<String>>> getAreaNames() {
        return areaNames;
    }

    AddressRegion getSelectedAddress() {
        return selectedAddress;
    }

    void reloadPickerData() {
        loadPickerData();
    }

    /**
     * Maps wheel indexes back to the raw tree, storing codes and full names. City and area indexes
     * beyond their list are reset to 0; for example, with two cities, cityPosition 4 becomes 0. A
     * province without cities, or a city without areas, stores empty strings for that level.
     */
    void selectAddress(int provincePosition, int cityPosition, int areaPosition) {
        if (selectedAddress == null) {
            selectedAddress = new AddressRegion();
        }
        selectedAddress.provinceCode = provinces.get(provincePosition).code;
        selectedAddress.provinceName = provinces.get(provincePosition).shortName;
        if (provinces.get(provincePosition).cities != null) {
            if (provinces.get(provincePosition).cities.size() <= cityPosition) {
                cityPosition = 0;
            }
            selectedAddress.cityCode = provinces.get(provincePosition).cities.get(cityPosition).code;
            selectedAddress.cityName = provinces.get(provincePosition).cities.get(cityPosition).shortName;
        } else {
            selectedAddress.cityCode = "";
            selectedAddress.cityName = "";
        }
        if (provinces.get(provincePosition).cities != null
                && provinces.get(provincePosition).cities.get(cityPosition).areas != null) {
            if (provinces.get(provincePosition).cities.get(cityPosition).areas.size() <= areaPosition) {
                areaPosition = 0;
            }
            selectedAddress.areaCode = provinces.get(provincePosition).cities.get(cityPosition).areas.get(areaPosition).code;
            selectedAddress.areaName = provinces.get(provincePosition).cities.get(cityPosition).areas.get(areaPosition).shortName;
        } else {
            selectedAddress.areaCode = "";
            selectedAddress.areaName = "";
        }

        // Publishing triggers the area text update and the save-button check in
        // EditAddressActivity.
        selectedAddressLive.setValue(selectedAddress);
    }

    void saveAddress(String detailAddressValue) {
        if (addressRepository == null) {
            addressRepository = new AddressApi();
        }
        addressRepository.updateAddress(getAddressId(), selectedAddress, detailAddressValue,
                new BizResponseCallback<AddressListResponse>(viewState) {

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected void handleData(@Nullable AddressListResponse success) {
                // Success posts -1, the value of Activity.RESULT_OK, which AddressListActivity
                // checks before reloading.
                EditAddressViewModel.this.getViewState().postResultCode(-1);
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<AddressListResponse> response) {
                return false;
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }
        });
    }
}
