/*
 * Receives the camera screen's result for ScanBankCardActivity: on RESULT_OK with data it reads
 * the picPath extra and passes it to loadingWithBack under the name cardImg. A null activity,
 * missing data or any other result code does nothing.
 */
package com.ixlavel.trust.mine.bank

import android.app.Activity
import android.content.Intent
import com.zallara.ff.base.router.RouterResultCallback

class CameraResultListener internal constructor(private val hostActivity: ScanBankCardActivity) :
    RouterResultCallback<ScanBankCardActivity?>() {
    override fun onActivityResult(
        activity: ScanBankCardActivity?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        if (activity == null) return
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (data != null) {

                    val path: String? = data.getStringExtra("picPath")
                    activity.loadingWithBack("cardImg", path)
                }
            }
            else -> {}
        }
    }
}
