/*
 * Holds the state of the change-bank-card screen and reports every outcome through MutableLiveData
 * fields. Typing a card number starts a BankPicker lookup whose result lands in cardInfo. A region
 * tree is loaded from AddressLoader and flattened into three parallel picker lists, which also act
 * as a cache. The chosen province and city build selectedBank, and together with cardInfo's bank
 * code it feeds the branch-list route. chooseBank depends on cardInfo: without it a lookup runs,
 * and with it the branch picker opens. submitBankCard sends the final form through
 * ChangeBankCardRepository and posts the outcome to submitSuccess.
 */
package com.ixlavel.trust.mine.bank

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ixlavel.trust.mine.address.RegionListResponse
import com.ixlavel.trust.mine.address.AddressLoadListener
import com.ixlavel.trust.mine.address.AddressLoader
import com.ixlavel.trust.mine.bank.data.ChangeBankCardRepository
import com.ixlavel.trust.mine.realname.model.RegionInfo
import com.renvonia.common.base.viewstate.ViewState
import com.renvonia.common.mis.ServiceLocator
import com.syvilor.common.util.StringUtils
import com.zallara.ff.base.http.model.BizResponse
import com.zallara.ff.base.net.BizResponseCallback
import com.zallara.ff.base.page.BizViewModel
import com.zallara.ff.base.router.RouteUrls
import com.zallara.ff.base.router.RouterNavigator
import com.zallara.ff.base.router.RouterResultCallback
import kotlin.Pair

class ChangeBankCardViewModel : BizViewModel() {
    /**
     * Posted by selectBank with the shared selectedBank object, so observers receive the same
     * instance each time.
     */
    var selectionLive: MutableLiveData<RegionInfo?> = MutableLiveData()
    /**
     * Set by both lookup paths and cleared when the card number drops below minCardBinLength;
     * whether it is set decides if chooseBank looks up a card or opens the branch picker.
     */
    private var cardInfo: BankInfo? = null

    /**
     * Raw region tree from AddressLoader, indexed by the province positions that selectBank
     * receives.
     */
    private var bankList: List<RegionListResponse.ProvinceInfo>? = null
    var selectedBank: RegionInfo? = null
        private set
    /**
     * Card number of the last finished lookup; onCardBinChanged uses it as a prefix to skip repeat
     * lookups.
     */
    private var lastCardBin: String? = null
    /**
     * True from a lookup's onStart until its onFinish; while it is set, a new lookup request is
     * dropped rather than queued.
     */
    private var fetching = false
    val provinceNames: MutableList<String> = ArrayList() //存省
    /**
     * cityNames[i] and areaNames[i] belong to provinceNames[i], and areaNames[i][j] holds the
     * areas of the j-th city of province i.
     */
    val cityNames: MutableList<MutableList<String>> = ArrayList() //存市
    val areaNames: MutableList<MutableList<MutableList<String>>> = ArrayList() //存区
    private val bankApi: ChangeBankCardRepository
    val submitSuccess: MutableLiveData<Boolean> = MutableLiveData()
    private var banksRequested = false

    /**
     * Rebuilds the three picker lists from scratch so their indices match the provinces list; a
     * null list leaves the previous contents untouched. A province without cities gets a single
     * empty city entry.
     */
    private fun buildPickerLists(provinces: List<RegionListResponse.ProvinceInfo>?) {
        if (provinces == null) return
        provinceNames.clear()
        cityNames.clear()
        areaNames.clear()
        for (provinceInfo in provinces) {
            val citylist = ArrayList<String>()
            val arealist = ArrayList<MutableList<String>>()
            val cities = provinceInfo.cities
            if (cities != null) {
                for (city in cities) {
                    citylist.add(shortenName(city.shortName))
                    val areaList = ArrayList<String>()
                    val areas = city.areas
                    if (areas != null) {
                        for (area in areas) {
                            areaList.add(shortenName(area.shortName))
                        }
                    } else {
                        // A city without areas gets one empty area entry, so its column is never
                        // empty.
                        areaList.add("")
                    }
                    arealist.add(areaList)
                }
            } else {
                citylist.add("")
            }
            areaNames.add(arealist)
            cityNames.add(citylist)
            provinceNames.add(shortenName(provinceInfo.shortName))
        }
    }


    /**
     * Keeps the first maxLength characters and appends two dots when the name is longer. With
     * maxLength 5, the seven-character name ABCDEFG becomes ABCDE.., while a five-character name
     * is returned as is.
     */
    private fun truncateName(name: String, maxLength: Int): String {
        if (!TextUtils.isEmpty(name) && name.length > maxLength) {
            return name.substring(0, maxLength) + ".."
        }
        return name
    }

    override fun reloadData() {}

    override fun observe() {}

    private val bankCode: String
        get() {
            // Empty string when no card has been looked up yet, so the branch route still gets a
            // value.
            return if (null != cardInfo) cardInfo!!.bankCode else ""
        }

    /**
     * Card-number length at which onCardBinChanged starts a lookup.
     */
    private val minCardBinLength: Int = 8

    var cardInfoLive: MutableLiveData<BankInfo?> = MutableLiveData()

    /**
     * Posted true after each selecting lookup and whenever the number shrinks below
     * minCardBinLength; it is never posted false here.
     */
    var successFlag: MutableLiveData<Boolean> = MutableLiveData()

    var messageLive: MutableLiveData<String?> = MutableLiveData()

    var banksLoaded: MutableLiveData<Boolean> = MutableLiveData()

    var branchLive: MutableLiveData<Pair<String?, String?>?> = MutableLiveData()

    private fun shortenName(name: String): String {
        return truncateName(name, 5)
    }

    /**
     * Reports true at once if all three picker lists already hold data, so the region tree is not
     * fetched again while they stay filled. Otherwise it asks AddressLoader, and posts false on
     * failure or when no provinces come back.
     */
    private fun loadBankList(result: MutableLiveData<Boolean>?) {
        if (result == null) return
        if (!provinceNames.isEmpty() && !cityNames.isEmpty() && !areaNames.isEmpty()) {
            result.setValue(true)
            return
        }
        val loader = ServiceLocator.get(AddressLoader::class.java)
        loader.loadAddresses(object : AddressLoadListener {
            override fun onSuccess(data: RegionListResponse) {
                if (data.provinces == null) {
                    result.setValue(false)
                    return
                } else {
                    bankList = data.provinces
                    buildPickerLists(data.provinces)
                    result.setValue(true)
                }
            }


            override fun onFailure() {
                result.setValue(false)
            }
        })
    }

    private fun fetchCardInfo(newBin: String?) {
        if (fetching) {
            return
        }
        // Quiet lookup for chooseBank: only a non-null result is kept, and neither cardInfoLive
        // nor successFlag is posted.
        val bankPicker = ServiceLocator.get(BankPicker::class.java)
        bankPicker.pickBank(newBin, object : BankCallback {
            override fun onStart() {
                fetching = true
            }

            override fun onFinish() {
                lastCardBin = newBin
                fetching = false
            }

            override fun onBankSelected(info: BankInfo?) {
                if (null != info) {
                    cardInfo = info
                    messageLive.setValue("")
                }
            }

            override fun onError(message: String?) {
                messageLive.setValue(message)
            }
        })
    }

    /**
     * Lookup for typed card numbers: it posts whatever the picker returns, null included, to
     * cardInfoLive, then marks success and clears the message.
     */
    private fun fetchAndSelectCard(newBin: String) {
        if (fetching) {
            return
        }
        val bankPicker = ServiceLocator.get(BankPicker::class.java)
        bankPicker.pickBank(newBin, object : BankCallback {
            override fun onStart() {
                fetching = true
            }

            override fun onFinish() {
                // Recorded even after an error, so the same prefix is not looked up again while
                // the number stays at most 14 characters long.
                lastCardBin = newBin
                fetching = false
            }

            override fun onBankSelected(info: BankInfo?) {
                cardInfo = info
                cardInfoLive.setValue(cardInfo)
                successFlag.setValue(true)
                messageLive.setValue("")
            }

            override fun onError(message: String?) {
                messageLive.setValue(message)
            }
        })
    }

    /**
     * Opens the branch-list page with the selected city code (null when no region was picked) and
     * the current bank code, then waits for its result.
     */
    private fun openBranchPicker(activity: Activity) {
        val router = RouteUrls.forPath("bank/bankBranchList")
        RouterNavigator.navigateForResult(
            activity,
            router
                .putString(
                    "bankCityCode",
                    selectedBank?.cityCode
                )
                .putString("bankCode", this.bankCode)
                .toString(),
            object :
                RouterResultCallback<ChangeBankCardActivity?>() {
                override fun onActivityResult(
                    activity: ChangeBankCardActivity?,
                    requestCode: Int,
                    resultCode: Int,
                    data: Intent?
                ) {
                    if (resultCode == Activity.RESULT_OK) { //获得选择的行
                        if (data != null) {
                            val bankBranchCode =
                                data.getStringExtra("selectedBankBranchCode")
                            // A RESULT_OK carrying a branch code posts the code and name. A
                            // RESULT_OK without a code posts null, and any other result code posts
                            // nothing.
                            if (null != bankBranchCode) {
                                branchLive.setValue(
                                    Pair<String?, String?>(
                                        bankBranchCode,
                                        data.getStringExtra("selectedBankBranchName")
                                    )
                                )
                                return
                            }
                        }
                        branchLive.setValue(null)
                    }
                }
            })
    }

    /**
     * Example with lastCardBin 62220212: the 9-character input 622202123 shares the prefix and is
     * skipped. The same prefix at 15 characters, or a different 8-character start, calls
     * fetchAndSelectCard. Below 8 characters the card state is cleared, so the next 8-character
     * input always looks up again.
     */
    fun onCardBinChanged(newBin: String) {
        if (newBin.length >= minCardBinLength) {
            if (lastCardBin != null && StringUtils.startsWith(
                    newBin,
                    lastCardBin
                ) && newBin.length <= 14
            ) {
                return
            }
            fetchAndSelectCard(newBin)
        } else {
            cardInfo = null
            lastCardBin = null
            cardInfoLive.setValue(null)
            successFlag.setValue(true)
        }
    }

    /**
     * Marks the load as requested and reports the outcome on banksLoaded.
     */
    fun startBankLoad() {
        banksRequested = true
        loadBankList(banksLoaded)
    }

    /**
     * The indices come from the picker lists built by buildPickerLists, which follow bankList's
     * order.
     */
    fun selectBank(provinceIndex: Int, cityIndex: Int) {
        // Created on first use and then updated in place.
        val region = selectedBank ?: RegionInfo().also {
            selectedBank = it
        }
        if (bankList != null) {
            val province = bankList!![provinceIndex]
            region.provinceCode = province.code
            region.provinceName = province.shortName
            if (province.cities != null) {
                // fall back to the first city when the index is out of range
                val actualCityIndex = if (province.cities!!.size <= cityIndex) 0 else cityIndex
                val cityCode = province.cities!![actualCityIndex].code
                // Picking the current city again returns here without clearing the area or posting
                // selectionLive.
                if (StringUtils.isEqual(region.cityCode, cityCode)) {
                    return
                }
                region.cityCode = cityCode
                region.cityName = province.cities!![actualCityIndex].shortName
            } else {
                // A province without cities clears the city fields.
                region.cityCode = ""
                region.cityName = ""
            }
        }
        // A new city, or a missing bankList, clears the area and posts the shared region.
        region.areaCode = ""
        region.areaName = ""
        selectionLive.setValue(region)
    }

    /**
     * When no card is known yet, bankCode is passed to the picker as the lookup key; once cardInfo
     * exists, the branch picker opens instead.
     */
    fun chooseBank(bankCode: String?, activity: Activity) {
        if (cardInfo == null) {
            fetchCardInfo(bankCode)
        } else {
            openBranchPicker(activity)
        }
    }

    /**
     * Forwards all fields unchanged to the repository; submitSuccess gets true when data arrives
     * and false on any error code.
     */
    fun submitBankCard(
        id: String?, bankCode: String?, bankName: String?, subBankCode: String?,
        subBankName: String?, bankCardNo: String?, cardImg: String?, reserveCell: String?, cardExpire: String?, cvn2: String?
    ) {
        bankApi.changeBankCard(
            id,
            bankCode,
            bankName,
            subBankCode,
            subBankName,
            bankCardNo,
            cardImg,
            reserveCell,
            cardExpire,
            cvn2,
            object : BizResponseCallback<String?>(viewState) {
                // Shows the default loading state while the request runs.
                override fun provideViewState(): ViewState {
                    return ViewState.loadingDefault()
                }

                override fun handleData(data: String?) {
                    submitSuccess.setValue(true)
                }

                override fun isErrorHandled(code: Int, response: BizResponse<String?>?): Boolean {
                    submitSuccess.setValue(false)
                    // Returns false after posting, so this override does not report the error as
                    // handled.
                    return false
                }

                override fun isViewDetached(): Boolean {
                    return false
                }
            })
    }

    /**
     * Creates the repository once per view model.
     */
    init {
        bankApi = ChangeBankCardRepository()
    }
}
