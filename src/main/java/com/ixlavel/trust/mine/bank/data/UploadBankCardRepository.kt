package com.ixlavel.trust.mine.bank.data

import com.ixlavel.trust.base.config.AppConfig
import com.ixlavel.trust.mine.bank.api.model.BindCardCheckResult
import com.zallara.ff.base.net.HttpRequestHelper
import com.zallara.ff.base.net.BizResponseCallback

/**
 * 上传银行卡图片
 */
class UploadBankCardRepository : HttpRequestHelper() {

    /**
     * Uploads one file to the bank card upload endpoint as multipart: picture is the part name and
     * idCardNo the file's path (ScanBankCardActivity passes "cardImg" and the photo path). No
     * other params are sent.
     */
    fun uploadBankCardImage(picture: String?,
                            idCardNo: String?,
                            callback: BizResponseCallback<BindCardCheckResult>) {
        uploadMultipart(AppConfig.BASE_URL + "user/real/bankcard/upload", picture, idCardNo, null, callback)
    }

}
