/*
 * Backs the real-name form: it shows cached and then server real-name details, builds
 * province/city/district name lists for a three-level picker, looks up the bank for a typed card
 * number, and keeps the chosen identity type. Two addresses are tracked: selectedAddress, with
 * district, and pendingAddress, province and city only, which is saved as the bind-card city.
 * Until useManualAddress is called, each selectAddress copies its province and city into
 * pendingAddress. Bank lookup state (bankInfo, lastBankQuery, queryBlocked) is shared by
 * onCardNumberChanged and queryBankInfoIfNeeded. submitIdentity and saveRealName read the stored
 * type, bank and addresses, so those selections must come first.
 */
package com.ixlavel.trust.mine.realname;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.base.view.dialog.Option;
import com.ixlavel.trust.mine.address.RegionListResponse;
import com.ixlavel.trust.mine.address.AddressLoadListener;
import com.ixlavel.trust.mine.address.AddressLoader;
import com.ixlavel.trust.mine.bank.BankCallback;
import com.ixlavel.trust.mine.bank.BankInfo;
import com.ixlavel.trust.mine.bank.BankPicker;
import com.ixlavel.trust.mine.realname.api.RealNameRepository;
import com.ixlavel.trust.mine.realname.model.NaturalIdentityList;
import com.ixlavel.trust.mine.realname.model.RealNameInfo;
import com.ixlavel.trust.mine.realname.model.RegionInfo;
import com.ixlavel.trust.service.auth3.UserSession;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

import java.util.ArrayList;
import java.util.List;

public class RealNameViewModel extends BizViewModel {
    /**
     * Suffixed with the user id in loadCachedState so each user reads their own cached form state.
     */
    private static final String CACHE_KEY = "cache_key_real_name_state";
    /**
     * Card numbers shorter than this clear the bank instead of starting a lookup.
     */
    private static final int MIN_CARD_NUMBER_LENGTH = 8;

    private UserSession userService;
    /**
     * Raw province tree stored by loadAddressesInto; selectAddress and selectPendingAddress index
     * it by picker position, so it must be loaded before either is called.
     */
    private List<RegionListResponse.ProvinceInfo> addressTree;

    /**
     * Kept parallel to addressTree: provinceNames[i], cityNames[i][j] and districtNames[i][j][k]
     * line up with the tree, so picker positions map back to tree indices.
     */
    private List<String> provinceNames = new ArrayList<>();
    private List<List<String>> cityNames = new ArrayList<>();
    private List<List<List<String>>> districtNames = new ArrayList<>();

    private RegionInfo selectedAddress;
    private RegionInfo pendingAddress;
    private BankInfo bankInfo;

    /**
     * Card number of the last finished lookup; onCardNumberChanged skips new lookups while the
     * typed number only extends it.
     */
    private String lastBankQuery;
    private RealNameRepository repository = new RealNameRepository();
    /**
     * True between a BankCallback's onStart and onFinish; queryBankInfoIfNeeded starts no second
     * lookup while it is set, but onCardNumberChanged does not check it.
     */
    private boolean queryBlocked = false;
    /**
     * Set only by useManualAddress and never reset here; once true, selectAddress stops
     * overwriting pendingAddress.
     */
    private boolean manualSelection = false;
    private List<Option> typeItems = new ArrayList<>();
    private Option selectedType;
    /**
     * Stays -1 until selectType is called; saved as naturalIdentityIndex.
     */
    private int selectedIndex = -1;

    MutableLiveData<Boolean> addressReady = new MutableLiveData<>();
    MutableLiveData<Boolean> secondaryAddressReady = new MutableLiveData<>();
    MutableLiveData<RegionInfo> selectedAddressLiveData = new MutableLiveData<>();
    MutableLiveData<RegionInfo> pendingAddressLiveData = new MutableLiveData<>();
    MutableLiveData<BankInfo> bankInfoLiveData = new MutableLiveData<>();
    MutableLiveData<Boolean> bankFound = new MutableLiveData<>();
    MutableLiveData<Boolean> bankInfoReady = new MutableLiveData<>();
    MutableLiveData<List<Option>> typeItemsLiveData = new MutableLiveData<>();
    MutableLiveData<String> bankErrorLiveData = new MutableLiveData<>();
    MutableLiveData<RealNameInfo> realNameDetailLiveData = new MutableLiveData<>();


    /**
     * Rebuilds the three name lists in place from the tree, shortening each name to at most five
     * characters. A null input leaves the previous lists untouched.
     */
    private void buildAddressTree(List<RegionListResponse.ProvinceInfo> infos) {
        if (infos == null) {
            return;
        }
        provinceNames.clear();
        cityNames.clear();
        districtNames.clear();

        for (int i = 0; i < infos.size(); i++) {
            List<String> cities = new ArrayList<>();
            List<List<String>> districts = new ArrayList<>();
            if (infos.get(i).cities != null) {
                for (int j = 0; j < infos.get(i).cities.size(); j++) {
                    cities.add(shorten(infos.get(i).cities.get(j).shortName));
                    List<String> district = new ArrayList<>();
                    if (infos.get(i).cities.get(j).areas != null) {
                        for (int k = 0; k < infos.get(i).cities.get(j).areas.size(); k++) {
                            district.add(shorten(infos.get(i).cities.get(j).areas.get(k).shortName));
                        }
                    } else {
                        // A city without areas still gets one empty district so its picker column
                        // is not empty.
                        district.add("");
                    }
                    districts.add(district);
                }
            } else {
                // A province without cities gets one empty city name, but its districtNames entry
                // stays an empty list.
                cities.add("");
            }
            this.districtNames.add(districts);
            this.cityNames.add(cities);
            this.provinceNames.add(shorten(infos.get(i).shortName));
        }
    }

    /**
     * Truncates and appends two dots, e.g. "ABCDEFG" with 5 gives "ABCDE.."; null or empty input
     * is returned as is.
     */
    private String ellipsize(String content, int maxLength) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        if (content.length() > maxLength) {
            return content.substring(0, maxLength) + "..";
        } else {
            return content;
        }
    }


    private void loadCachedState() {
        // Publishes the cached detail, possibly null, at once; loadRealNameDetail later replaces
        // it with the server copy.
        realNameDetailLiveData.setValue(CacheManager.primaryCache.getTyped(CACHE_KEY + getUserId(), RealNameInfo.class));
    }

    private String getUserId() {
        // Resolved lazily on first use and reused afterwards.
        if (userService == null) {
            userService = ServiceLocator.getService(UserSession.class);
        }
        return userService.getUserId();
    }

    private String shorten(String name) {
        return ellipsize(name, 5);
    }


    /**
     * If all three name lists are already built, it reports true without a request. Otherwise it
     * loads through AddressLoader and reports false on failure or when the response has no
     * provinces. addressReady and secondaryAddressReady share the same lists; only the signal
     * target differs.
     */
    private void loadAddressesInto(MutableLiveData<Boolean> liveData) {
        if (liveData == null) {
            return;
        }
        if (!provinceNames.isEmpty() && !cityNames.isEmpty() && !districtNames.isEmpty()) {
            liveData.setValue(Boolean.TRUE);
            return;
        }
        ServiceLocator.getService(AddressLoader.class).loadAddresses(new AddressLoadListener() {
            @Override
            public void onFailure() {
                liveData.setValue(Boolean.FALSE);
            }

            @Override
            public void onSuccess(RegionListResponse data) {
                if (data == null || data.provinces == null) {
                    liveData.setValue(Boolean.FALSE);
                    return;
                }
                // Stored before the lists are built, so the picker positions reported afterwards
                // can index it.
                addressTree = data.provinces;
                buildAddressTree(data.provinces);
                liveData.setValue(Boolean.TRUE);
            }
        });
    }


    private void loadRealNameDetail() {
        repository.getRealNameInit(new BizResponseCallback<RealNameInfo>(viewState) {
            @Override
            protected boolean isViewDetached() {
                return false;
            }

            @Override
            protected boolean isErrorHandled(int onFailureCode, BizResponse<RealNameInfo> response) {
                return false;
            }

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected void handleData(@Nullable RealNameInfo info) {
                // Published even when null, which overwrites any cached value shown by
                // loadCachedState.
                realNameDetailLiveData.setValue(info);
            }
        });
    }

    /**
     * On success it stores the bank, publishes it, marks the bank ready and clears the error with
     * an empty message. lastBankQuery is recorded in onFinish, not only on success.
     */
    private void queryBankInfo(String cardNumber) {
        ServiceLocator.getService(BankPicker.class).pickBank(cardNumber, new BankCallback() {
            @Override
            public void onStart() {
                queryBlocked = true;
            }

            @Override
            public void onFinish() {
                lastBankQuery = cardNumber;
                queryBlocked = false;
            }

            @Override
            public void onBankSelected(BankInfo data) {
                bankInfo = data;
                bankInfoLiveData.setValue(bankInfo);
                bankInfoReady.setValue(Boolean.TRUE);
                bankErrorLiveData.setValue("");
            }

            @Override
            public void onError(String message) {
                bankErrorLiveData.setValue(message);
            }
        });
    }

    /**
     * Below eight characters it clears the bank and publishes null. Otherwise it queries when
     * there was no earlier query, when the number no longer starts with the last queried one, or
     * when it is longer than 14 characters. E.g. last query "62220212": typing "622202123" starts
     * no query, "6222021234567890" does.
     */
    void onCardNumberChanged(String cardNumber) {
        if (cardNumber.length() < MIN_CARD_NUMBER_LENGTH) {
            bankInfo = null;
            lastBankQuery = null;
            bankInfoLiveData.setValue(null);
            bankInfoReady.setValue(Boolean.TRUE);
            return;
        }

        if (lastBankQuery == null
                || !StringUtils.startsWith(cardNumber, lastBankQuery)
                || cardNumber.length() > 14) {
            queryBankInfo(cardNumber);
        }
    }

    /**
     * Returns the bank's code field, not its name, or an empty string when no bank is known.
     */
    String getBankName() {
        if (bankInfo != null) {
            return bankInfo.bankCode;
        } else {
            return "";
        }
    }

    /**
     * These getters hand out the live internal lists, which buildAddressTree clears and refills in
     * place.
     */
    List<String> getProvinceNames() {
        return provinceNames;
    }

    List<List<String>> getCityNames() {
        return cityNames;
    }

    List<List<List<String>>> getDistrictNames() {
        return districtNames;
    }

    RegionInfo getSelectedAddress() {
        return selectedAddress;
    }

    RegionInfo getPendingAddress() {
        return pendingAddress;
    }

    int getSelectedIndex() {
        return selectedIndex;
    }

    void loadAddresses() {
        loadAddressesInto(addressReady);
    }

    /**
     * Indices are positions in the picker lists, and addressTree must already be loaded. A minor
     * or third index not less than its list size falls back to 0.
     */
    void selectAddress(int major, int minor, int third) {
        // The same RegionInfo instance is reused, so observers of selectedAddressLiveData receive
        // the same object each time, mutated in place.
        if (selectedAddress == null) {
            selectedAddress = new RegionInfo();
        }

        selectedAddress.provinceCode = addressTree.get(major).code;
        selectedAddress.provinceName = addressTree.get(major).shortName;

        // 填充市、县
        if (addressTree.get(major).cities != null) {
            // An out-of-range city index falls back to the first city; e.g. 3 cities with minor 5
            // selects index 0.
            if (addressTree.get(major).cities.size() <= minor) {
                minor = 0;
            }
            selectedAddress.cityCode = addressTree.get(major).cities.get(minor).code;
            selectedAddress.cityName = addressTree.get(major).cities.get(minor).shortName;
        } else {
            selectedAddress.cityCode = "";
            selectedAddress.cityName = "";
        }

        // 填充区县
        if (addressTree.get(major).cities != null && addressTree.get(major).cities.get(minor).areas != null) {
            // Uses minor after the fallback above, so district lookup and city always come from
            // the same city.
            if (addressTree.get(major).cities.get(minor).areas.size() <= third) {
                third = 0;
            }
            selectedAddress.areaCode = addressTree.get(major).cities.get(minor).areas.get(third).code;
            selectedAddress.areaName = addressTree.get(major).cities.get(minor).areas.get(third).shortName;
        } else {
            selectedAddress.areaCode = "";
            selectedAddress.areaName = "";
        }

        selectedAddressLiveData.setValue(selectedAddress);

        // In automatic mode the bind-card address follows the selection: province and city are
        // copied, and its area fields are left untouched.
        if (!manualSelection) {
            if (pendingAddress == null) {
                pendingAddress = new RegionInfo();
            }
            pendingAddress.provinceCode = selectedAddress.provinceCode;
            pendingAddress.provinceName = selectedAddress.provinceName;
            pendingAddress.cityCode = selectedAddress.cityCode;
            pendingAddress.cityName = selectedAddress.cityName;
            pendingAddressLiveData.setValue(pendingAddress);
        }
    }

    /**
     * From here on pendingAddress is chosen separately through selectPendingAddress; the address
     * lists are signalled on secondaryAddressReady.
     */
    void useManualAddress() {
        manualSelection = true;
        loadAddressesInto(secondaryAddressReady);
    }

    /**
     * Two-level pick for the bind-card address. Province fields are written before the city check,
     * so an unchanged city returns early with the new province stored but nothing published and
     * the area kept. A changed city clears the area and publishes.
     */
    void selectPendingAddress(int major, int minor) {
        if (pendingAddress == null) {
            pendingAddress = new RegionInfo();
        }

        pendingAddress.provinceCode = addressTree.get(major).code;
        pendingAddress.provinceName = addressTree.get(major).shortName;

        // 填充市、县
        if (addressTree.get(major).cities != null) {
            if (addressTree.get(major).cities.size() <= minor) {
                minor = 0;
            }
            String cityCode = addressTree.get(major).cities.get(minor).code;
            if (StringUtils.isEqual(pendingAddress.cityCode, cityCode)) {
                return;
            }
            pendingAddress.cityCode = cityCode;
            pendingAddress.cityName = addressTree.get(major).cities.get(minor).shortName;
        } else {
            pendingAddress.cityCode = "";
            pendingAddress.cityName = "";
        }

        pendingAddress.areaCode = "";
        pendingAddress.areaName = "";
        pendingAddressLiveData.setValue(pendingAddress);
    }

    /**
     * A known bank signals bankFound at once; a lookup in progress makes this a no-op. Unlike
     * queryBankInfo, a null result is ignored and bankInfoLiveData is not updated.
     */
    void queryBankInfoIfNeeded(final String cardNumber) {
        if (bankInfo != null) {
            bankFound.setValue(Boolean.TRUE);
            return;
        }
        if (queryBlocked) {
            return;
        }
        BankPicker bankPicker = ServiceLocator.getService(BankPicker.class);
        bankPicker.pickBank(cardNumber, new BankCallback() {
            @Override
            public void onStart() {
                queryBlocked = true;
            }

            @Override
            public void onFinish() {
                lastBankQuery = cardNumber;
                queryBlocked = false;
            }

            @Override
            public void onBankSelected(BankInfo info) {
                if (info != null) {
                    bankInfo = info;
                    bankFound.setValue(Boolean.TRUE);
                }
                bankErrorLiveData.setValue("");
            }

            @Override
            public void onError(String message) {
                bankErrorLiveData.setValue(message);
            }
        });
    }

    /**
     * Same fetch-once caching as the type options in IdentityInfoViewModel: a non-empty cache is
     * republished, and an empty response keeps the old list.
     */
    void loadTypeItems() {
        if (typeItems != null && !typeItems.isEmpty()) {
            typeItemsLiveData.setValue(typeItems);
            return;
        }
        repository.getUserIdentity(new BizResponseCallback<NaturalIdentityList>(viewState) {
            @Override
            protected boolean isViewDetached() {
                return false;
            }

            @Override
            protected boolean isErrorHandled(int onFailureCode, BizResponse<NaturalIdentityList> response) {
                return false;
            }

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected void handleData(@Nullable NaturalIdentityList data) {
                if (data == null) {
                    return;
                }
                if (data.items == null || data.items.isEmpty()) {
                    return;
                }
                typeItems.clear();
                for (NaturalIdentityList.NaturalIdentityItem item : data.items) {
                    Option option = new Option(item.code, item.title);
                    typeItems.add(option);
                }
                typeItemsLiveData.setValue(typeItems);
            }
        });
    }

    /**
     * tag is kept as the saved index of the identity type, alongside the option itself.
     */
    void selectType(int tag, Option option) {
        selectedIndex = tag;
        selectedType = option;
    }

    void submitIdentity(String certName, String certNo, String detailAddress,
                        String bankCardNo, String subBankCode, String subBankName,
                        String reserveCell, String cardImg,
                        String managerPhone, String cardExpire, String cvn2) {

        // The identity type is sent as the option's desc, or empty when none was chosen.
        String type = "";
        if (selectedType != null) {
            type = selectedType.desc;
        }
        // Sends the stored bankInfo and selectedAddress as they are, possibly null, with the form
        // values.
        repository.bindBankCard(certName, certNo, type, bankInfo,
                subBankCode, subBankName, bankCardNo, reserveCell,
                cardImg, selectedAddress, detailAddress,
                managerPhone, cardExpire, cvn2, new BizResponseCallback<String>(viewState) {
                    @Override
                    protected boolean isViewDetached() {
                        return false;
                    }

                    @Override
                    protected boolean isErrorHandled(int onFailureCode, BizResponse<String> response) {
                        return false;
                    }

                    @Override
                    protected ViewState provideViewState() {
                        return ViewState.loadingDialog();
                    }

                    @Override
                    protected void handleData(@Nullable String data) {
                        // -1 is the value of Activity.RESULT_OK, which the caller checks to finish
                        // the flow.
                        viewState.postResultCode(-1);
                    }
                });
    }

    public void saveRealName(String certName, String certNo, String address, String bankCardNo,
                             String subBankCode, String subBankName, String phoneNo, String cardImg,
                             String managerPhone, String cardExpire, String cvn2) {
        // Snapshot of the form for saving: the phone number goes to reserveCell, the address to
        // detailAddress, and pendingAddress to the bindCard fields. Fields for a missing type,
        // bank or address stay unset.
        RealNameInfo info = new RealNameInfo();
        info.userName = certName;
        info.certNo = certNo;
        if (selectedType != null) {
            info.naturalIdentity = selectedType.desc;
        }
        info.naturalIdentityIndex = selectedIndex;
        if (bankInfo != null) {
            info.bankCode = bankInfo.bankCode;
            info.bankName = bankInfo.bankName;
            info.bankIcon = bankInfo.bankIcon;
        }
        info.subBankCode = subBankCode;
        info.subBankName = subBankName;
        info.cardImg = cardImg;
        info.bankCardNo = bankCardNo;
        info.reserveCell = phoneNo;
        if (selectedAddress != null) {
            info.provinceCode = selectedAddress.provinceCode;
            info.provinceName = selectedAddress.provinceName;
            info.cityCode = selectedAddress.cityCode;
            info.cityName = selectedAddress.cityName;
            info.areaCode = selectedAddress.areaCode;
            info.areaName = selectedAddress.areaName;
        }
        info.customerManagerPhoneNo = managerPhone;
        info.detailAddress = address;
        if (pendingAddress != null) {
            info.bindCardCityCode = pendingAddress.cityCode;
            info.bindCardCityName = pendingAddress.cityName;
            info.bindCardProvinceCode = pendingAddress.provinceCode;
            info.bindCardProvinceName = pendingAddress.provinceName;
        }
        info.cardExpire = cardExpire;
        info.cvn2 = cvn2;

        repository.saveRealNameInfo(info, new BizResponseCallback<RealNameInfo>(getViewState()) {
            @Override
            protected boolean isViewDetached() {
                return false;
            }

            @Override
            protected boolean isErrorHandled(int onFailureCode, BizResponse<RealNameInfo> response) {
                return false;
            }

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected void handleData(@Nullable RealNameInfo data) {
                // Clears the result state once the save succeeds.
                viewState.clearResult();
            }
        });
    }

    /**
     * These setters replace state without publishing to any LiveData.
     */
    public void setBankInfo(BankInfo bankInfo) {
        this.bankInfo = bankInfo;
    }

    void setSelectedAddress(RegionInfo info) {
        this.selectedAddress = info;
    }

    void setPendingAddress(RegionInfo info) {
        this.pendingAddress = info;
    }

    /**
     * Nothing is reloaded here; loading happens in observe.
     */
    @Override
    protected void reloadData() {

    }

    @Override
    public void observe() {
        // The cached copy shows first, then the server detail replaces it.
        loadCachedState();
        loadRealNameDetail();
    }
}
