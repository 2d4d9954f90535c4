package com.ixlavel.trust.invest.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.lifecycle.q;

import com.ixlavel.trust.base.image.ImageUtils;
import com.ixlavel.trust.base.image.MatisseHelper;
import com.ixlavel.trust.base.view.dialog.Dialogs;
import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.pay.data.model.PaymentVoucher;
import com.ixlavel.trust.invest.pay.view.PaymentVoucherAdapter;
import com.ixlavel.trust.mine.scale.ScaleController;
import com.renvonia.common.base.page.Dismissible;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ExGridView;
import com.syvilor.common.ui.widget.ShapeButton;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.dialog.BottomListDialog;
import com.zallara.ff.base.page.state.ToastUtils;
import com.zallara.ff.base.permission.PermissionGroups;
import com.zallara.ff.base.permission.PermissionRequester;
import com.zallara.ff.base.router.RouterNavigator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user add photos by camera or album and delete existing vouchers, then submits the
 * changes for the reservation in the page params.
 */
public class UploadPaymentVoucherActivity extends BizActivity<UploadPaymentVoucherViewModel> {
    private ExGridView voucherGrid;
    private ShapeButton submitButton;
    private PaymentVoucherAdapter voucherAdapter;

    @Override
    public void onViewModelObserver() {
        getViewModel().voucherItemsLive.i(this, new q<List<PaymentVoucher>>() {
            @Override
            public void a(@Nullable List<PaymentVoucher> paymentVouchers) {
                // The button is refreshed on every list change because canSubmit depends on
                // pending removals and new local photos.
                if (paymentVouchers != null) {
                    refreshSubmitButton();

                    voucherAdapter.setData(paymentVouchers);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_payment_voucher;
    }

    @Override
    public void bindView(View rootView) {
        voucherGrid = (ExGridView) findViewById(R.id.gv_upload_payment_voucher_vouchers);
        submitButton = (ShapeButton) findViewById(R.id.btn_upload_payment_voucher_submit);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        setTitle("上传打款凭证");

        ScaleController scaleController = ServiceLocator.get(ScaleController.class);
        if (scaleController.isEnabled()) {
            voucherGrid.setNumColumns(3);
        } else {
            voucherGrid.setNumColumns(4);
        }

        voucherAdapter = new PaymentVoucherAdapter(getActivity());
        voucherAdapter.setListener(new PaymentVoucherAdapter.VoucherActionListener() {
            @Override
            public void onPreview(int position) {
                RouterNavigator.startIntent(getActivity(), ViewLargerImageActivity.getIntent(getContext(), position, getViewModel().getVoucherPaths()));
            }

            @Override
            public void onDelete(PaymentVoucher item) {
                // The deletion is only recorded in the ViewModel until submit; nothing is sent to
                // the server here.
                getViewModel().removeVoucher(item);
                refreshSubmitButton();
            }

            @Override
            public void onAddClick() {
                showPickDialog();
            }
        });
        voucherGrid.setAdapter(voucherAdapter);

        submitButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                getViewModel().submit();
            }
        });
    }

    private void refreshSubmitButton() {
        submitButton.setEnabled(getViewModel().canSubmit());
    }

    private void showPickDialog() {
        List<String> pickItems = new ArrayList<>();
        pickItems.add("拍照");
        pickItems.add("从手机相册选取");
        // Positions 0 and 1 follow the order of pickItems, so reordering that list means changing
        // the position checks below.
        Dialogs.showListDialog(getActivity(), pickItems, new BottomListDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(Dismissible dismissible, final int position, String content) {
                // Storage permission is required for both choices. On denial nothing opens and no
                // message is shown.
                PermissionRequester.getInstance().requestWithMessage(getActivity(), PermissionGroups.STORAGE, "恒远金融需要在您【选择图片】时使用您的存储权限", new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onGranted(List<String> result) {
                        if (position == 0) {
                            // Request codes 11 (camera) and 12 (album) must match the checks in
                            // onActivityResult.
                            ImageUtils.takePhotoWithPermission(getActivity(), 11);
                        } else if (position == 1) {
                            MatisseHelper.openImagePicker(getActivity(), 9, 12);
                        }
                    }

                    @Override
                    public void onDenied(List<String> result) {

                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, and unknown request codes, are ignored.
        if (resultCode == RESULT_OK) {
            if (11 == requestCode) { // capture a photo from the camera
                String outputPath = ImageUtils.cameraImagePath;
                if (outputPath != null) {
                    // The captured file is announced to the media scanner. On API 23 and later the
                    // URI comes from FileProvider with authority package name plus ".provider";
                    // earlier versions use a file URI.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            ? FileProvider.e(this, getPackageName() + ".provider", new File(outputPath))
                            : Uri.fromFile(new File(outputPath));
                    intent.setData(contentUri);
                    sendBroadcast(intent);

                    getViewModel().addCapturedPhoto(outputPath);
                } else {
                    ToastUtils.showToastMessage("获取照片失败，请稍后重试");
                }
            } else if (12 == requestCode) {
                // pick photo from the photo album
                if (data != null) {
                    getViewModel().addPickedImages(MatisseHelper.getSelectedPaths(data));
                } else {
                    ToastUtils.showToastMessage("获取照片失败，请稍后重试");
                }
            }
        }
    }
}
