/*
 * Lets the user photograph a bank card with a full-screen camera preview or pick an image from the
 * gallery, and returns the image's file path to the caller. The TextureView's surface callbacks
 * drive the camera. When the surface becomes available, the helper prepares the layout and the
 * preview is attached; when the surface is destroyed, the camera is released. The shutter button
 * saves the captured JPEG frame to a new file. The gallery option asks for storage permission and
 * opens the picker with request code 12, which onActivityResult handles. Both paths end in
 * finishWithPath.
 */
package com.ixlavel.trust.mine.bank

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixlavel.trust.base.idcard.util.IdCardCameraHelper
import com.ixlavel.trust.base.image.MatisseHelper
import com.ixlavel.trust.base.view.dialog.Dialogs
import com.ixlavel.trust.mine.R
import com.ixlavel.trust.mine.bank.utils.PhotoUtil
import com.renvonia.common.base.page.Dismissible
import com.renvonia.common.base.page.StatusBar
import com.syvilor.common.ui.click.DebounceClickListener
import com.syvilor.common.util.BitmapUtils
import com.zallara.ff.base.page.BizActivity
import com.zallara.ff.base.page.dialog.MessageDialog
import com.zallara.ff.base.permission.PermissionRequester
import com.zallara.ff.base.permission.PermissionGroups

class BankTakePhotoActivity : BizActivity<EmptyViewModel>(), TextureView.SurfaceTextureListener {

    /**
     * Null until afterViewBind creates it, which is why every use checks it first.
     */
    private var cameraHelper: IdCardCameraHelper? = null
    private var clickListener = ButtonClickListener()

    override fun createStatusBarHelper(): StatusBar {
        return getStatusBar().setFullScreen(true).build()
    }

    override fun afterViewBind(rootView: View, saveInstanceState: Bundle?) {
        getTitleBar().setVisible(false)

        // Created before the texture listener is set, so onSurfaceTextureAvailable finds the
        // helper already in place.
        cameraHelper = IdCardCameraHelper(false)
        (findViewById(R.id.texture_view) as TextureView).setSurfaceTextureListener(this)
        (findViewById(R.id.ic_back) as ImageView).setOnClickListener(clickListener)
        (findViewById(R.id.iv_take_photo) as ImageView).setOnClickListener(clickListener)
        (findViewById(R.id.layout_bank_scan_custom_camera_pick_photo) as LinearLayout).setOnClickListener(clickListener)
    }

    override fun bindView(rootView: View) {}

    override fun getLayoutId(): Int {
        return R.layout.activity_bank_scan_custom_camera
    }

    override fun onViewModelObserver() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 12 matches the one pickPhoto passes to openImagePicker. Cancelled or
        // unrelated results are ignored and the screen stays open.
        if (Activity.RESULT_OK == resultCode && 12 == requestCode) {
            if (data != null) {
                val resultList = MatisseHelper.getSelectedPaths(data)
                if (resultList != null && !resultList.isEmpty()) {
                    // Only the first selected path is returned; an empty or null selection leaves
                    // the screen open.
                    finishWithPath(resultList[0])
                }
            }
        }
    }

    inner class ButtonClickListener : DebounceClickListener() {
        override fun onDebouncedClick(v: View?) {

            // Each branch looks its view up again and compares by equality; a click on any other
            // view does nothing.
            if (v == findViewById(R.id.ic_back) as ImageView) {
                finish()
            } else if (v == findViewById(R.id.iv_take_photo) as ImageView) {
                onCamera()
            } else if (v == findViewById(R.id.layout_bank_scan_custom_camera_pick_photo) as LinearLayout) {
                pickPhoto()
            }
        }
    }


    /**
     * Callers read the image location from the "picPath" extra of a RESULT_OK result.
     */
    private fun finishWithPath(path: String) {
        val data = Intent()
        data.putExtra("picPath", path)
        setResult(RESULT_OK, data)
        finish()
    }

    fun onCamera() {
        if (cameraHelper != null) {
            // Focus is requested before the capture below; the capture itself runs only when the
            // helper holds an open camera.
            cameraHelper!!.startFocus()
        }

        if (cameraHelper != null && cameraHelper!!.camera != null) {
            // The lambda is the JPEG callback, the third argument; the shutter and raw callbacks
            // are null. The bytes are decoded, written as a JPEG file to a fresh path and returned
            // to the caller.
            cameraHelper!!.camera.takePicture(null, null) { bytes: ByteArray, camera: Camera? ->
                val photoPath: String = PhotoUtil.newPhotoPath()
                val bitmap: Bitmap = PhotoUtil.decodeBitmap(bytes, 2000, 2000)
                BitmapUtils.saveToFile(bitmap, photoPath, Bitmap.CompressFormat.JPEG)
                finishWithPath(photoPath)
            }
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // A missing helper or a null from prepareLayout takes the error branch. That branch shows
        // a dialog whose confirm button finishes the activity without a result.
        if (cameraHelper != null && cameraHelper!!.prepareLayout(this) != null) {
            (findViewById(R.id.texture_view) as TextureView).layoutParams =
                cameraHelper!!.getLayoutParams(this)
            startPreview()
        } else {
            Dialogs.showMessageDialog(
                activity, "打开摄像头失败",
                object : MessageDialog.ConfirmButton() {
                    override fun onClick(dialog: Dismissible): Boolean {
                        finish()
                        return super.onClick(dialog)
                    }
                })
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        if (cameraHelper != null) {
            cameraHelper!!.release()
        }
        // Returning true tells the TextureView that nothing will render into the SurfaceTexture
        // after this call.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    private fun startPreview() {
        if (cameraHelper != null) {
            // Binds the view's SurfaceTexture as the camera's preview target. It is reached only
            // after the layout params have been applied.
            cameraHelper!!.setPreviewTexture((findViewById(R.id.texture_view) as TextureView).getSurfaceTexture())
        }
    }

    /**
     * 选取照片
     */
    fun pickPhoto() {
        PermissionRequester.getInstance().requestWithMessage(
            activity,
            PermissionGroups.STORAGE,
            "云帆金服需要在您【选择银行卡】时使用您的存储权限",
            object : PermissionRequester.PermissionCallback {
                // Opens the picker with request code 12, which onActivityResult checks. A denial
                // does nothing, so the user stays on the camera screen.
                override fun onGranted(permissions: List<String>) {
                    MatisseHelper.openImagePicker(
                        activity,
                        1,
                        12
                    )
                }

                override fun onDenied(permissions: List<String>) {
                }
            })
    }
}
