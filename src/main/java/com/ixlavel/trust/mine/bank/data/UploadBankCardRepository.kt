package com.ixlavel.trust.mine.bank.data

import com.ixlavel.trust.base.config.AppConfig
import com.ixlavel.trust.mine.bank.api.model.BindCardCheckResult
import com.zallara.ff.base.net.BizRepository
import com.zallara.ff.base.net.BizResponseCallback

/**
 * 上传银行卡图片
 */
class UploadBankCardRepository : BizRepository() {

    /**
     * Sends picture and idCardNo to the bank card upload endpoint; the fourth argument is always
     * null here.
     */
    fun uploadBankCardImage(picture: String?,
                            idCardNo: String?,
                            callback: BizResponseCallback<BindCardCheckResult>) {
        uploadFile(AppConfig.BASE_URL + "user/real/bankcard/upload", picture, idCardNo, null, callback)
    }

}
