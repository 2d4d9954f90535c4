package com.ixlavel.trust.mine.bank

import androidx.lifecycle.p
import com.ixlavel.trust.mine.bank.api.model.BindCardCheckResult
import com.ixlavel.trust.mine.bank.data.UploadBankCardRepository
import com.renvonia.common.base.viewstate.ViewState
import com.zallara.ff.base.http.model.BizResponse
import com.zallara.ff.base.net.BizResponseCallback
import com.zallara.ff.base.page.BizViewModel
import com.zallara.ff.base.page.state.ToastUtils

/**
 * View model for the bank card scan page; it uploads the card picture and holds the recognition
 * result in cardResult.
 */
class ScanBankCardViewModel : BizViewModel() {

    private val uploadRepository = UploadBankCardRepository()

    /**
     * 上传银行卡图片后返回的识别结果
     */
    private val cardResult = p<BindCardCheckResult>()

    fun getCardResult():p<BindCardCheckResult> = cardResult

    override fun reloadData() {

    }

    /**
     * Arguments go straight to the repository. A null result only shows a toast and leaves
     * cardResult untouched, so cardResult only ever receives non-null data.
     */
    fun uploadBankCard(picture:String?, idCardNo:String?){
        uploadRepository.uploadBankCardImage(picture,
            idCardNo,
            object : BizResponseCallback<BindCardCheckResult>(viewState) {
                override fun provideViewState(): ViewState {
                    return ViewState.DEFAULT_VIEW()
                }

                override fun handleData(data: BindCardCheckResult?) {
                    if (data==null){
                        ToastUtils.showToastMessage("上传失败!")
                    }else{
                        cardResult.p(data)
                    }
                }

                override fun isErrorHandled(code: Int, response: BizResponse<BindCardCheckResult>?): Boolean {
                    return false
                }

                override fun isViewDetached(): Boolean {
                    return false
                }
            })
    }

    override fun onInit() {

    }

}
