package com.ixlavel.trust.mine.bank

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import events.bus.app.core.event.BusEvent
import com.ixlavel.trust.mine.R
import com.ixlavel.trust.mine.bank.api.model.BindCardCheckResult
import com.syvilor.common.ui.click.DebounceClickListener
import com.zallara.ff.base.page.BizActivity
import com.zallara.ff.base.permission.PermissionRequester
import com.zallara.ff.base.permission.PermissionGroups
import com.zallara.ff.base.router.RouterNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 扫描银行卡界面
 */
class ScanBankCardActivity() : BizActivity<ScanBankCardViewModel>() {
    /**
     * Set when a photo comes back and forwarded to the display screen for the preview.
     */
    private var localCardPath: String? = null
    private var imageClickListener = ImageClickListener()

    override fun bindView(rootView: View?) {

    }

    override fun afterViewBind(rootView: View?, saveInstanceState: Bundle?) {
        setTitle("扫描银行卡")
        findViewById<ImageView>(R.id.iv_pic).setOnClickListener(imageClickListener)
    }

    override fun onViewModelObserver() {
        // Every upload result opens the confirm screen.
        viewModel.cardResult.observe(this){
            navigateToDisplay(this, it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_bank_card
    }

    inner class ImageClickListener: DebounceClickListener() {
        override fun onDebouncedClick(v: View?) {
            if (v == findViewById<ImageView>(R.id.iv_pic)) {
                pickImage()
            }
        }

    }

    /**
     * 申请相机权限后跳转拍摄银行卡的界面
     */
    private fun pickImage() {
        val intent = Intent(getActivity(), BankTakePhotoActivity::class.java)
        PermissionRequester.getInstance()
            .requestWithMessage(
                getActivity(),
                PermissionGroups.CAMERA,
                "示例应用需要在您【扫描银行卡】时使用您的相机权限",
                object : PermissionRequester.PermissionCallback {

                    // A denial does nothing. Tapping the image asks again.
                    override fun onDenied(permissions: List<String>) {

                    }

                    override fun onGranted(permissions: List<String>) {
                        RouterNavigator.startActivityForResult(
                            getActivity(),
                            intent,
                            11,
                            CameraResultListener(this@ScanBankCardActivity)
                        )
                    }
                })
    }

    /**
     * 记录本地图片路径并上传银行卡图片
     */
    fun loadingWithBack(fileName: String?, filePath: String?) {
        // Stored before the upload starts, so it is available when the upload result arrives.
        localCardPath = filePath
        viewModel.uploadBankCard(fileName, filePath)
    }

    /**
     * 收到银行卡确认完成事件时关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BusEvent) {
        // Closes this screen once the card number is confirmed, so both screens finish together.
        if ("bank_card_photo_finish" == event.name) {
            finish()
        }
    }

    companion object {
        /**
         * 展示上传成功返回的银行卡信息
         */
        private fun navigateToDisplay(
            activity: ScanBankCardActivity,
            result: BindCardCheckResult?
        ) {
            // result may be null. Then the number is missing and the confirm screen asks for
            // manual entry.
            activity.getLoading().hide()
            val intent = Intent(activity.getContext(), DisplayBankCardActivity::class.java)
            intent.putExtra("cardPath", result?.cardImage)
            intent.putExtra("cardNumber", result?.cardNo)
            intent.putExtra("localCardPath", activity.localCardPath)
            RouterNavigator.startIntent(activity.getContext(), intent)
        }
    }
}
