/*
 * Collects both sides of an identity card and submits them for real-name verification. Tapping a
 * picker records in frontSelected which side is being filled, then offers camera scanning or the
 * photo album. Either source ends by storing that side's bytes and re-running checkBtnEnable, so
 * the next button is enabled only while both sides are held. Submitting hands the bytes to the
 * view model, whose result marks each side passed or failed and drops the bytes of a failed side
 * so it must be picked again.
 */
package com.ixlavel.trust.mine.realname;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.idcard.IdCardScanCallback;
import com.ixlavel.trust.base.idcard.IdCardScanner;
import com.ixlavel.trust.base.image.MatisseHelper;
import com.ixlavel.trust.base.view.StepView;
import com.ixlavel.trust.base.view.dialog.Dialogs;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.realname.model.IdCardUploadResult;
import com.ixlavel.trust.mine.realname.util.IdCardImageUtils;
import com.ixlavel.trust.mine.realname.view.PickMaterialUploadView;
import com.renvonia.common.base.page.Dismissible;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.dialog.BottomListDialog.ItemSelectListener;
import com.zallara.ff.base.permission.PermissionRequester;
import com.zallara.ff.base.permission.PermissionGroups;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IDCardVerifyActivity extends BizActivity<IDCardVerifyViewModel> {

    private StepView stepView;
    private PickMaterialUploadView frontPicker;
    private PickMaterialUploadView backPicker;
    private ShapeButton nextButton;
    /**
     * The side the user last tapped. The scan callbacks and onActivityResult both read it to
     * choose which side receives the image, so it must be set before picking starts.
     */
    private boolean frontSelected;
    /**
     * Image bytes for each side. Null means not yet chosen, deleted, unreadable or rejected by the
     * server.
     */
    private byte[] frontImageBytes = null;
    private byte[] backImageBytes = null;

    private PickMaterialUploadView.PickMaterialUploadListener pickListener = new PickMaterialUploadView.PickMaterialUploadListener() {
        @Override
        public void onMaterialClick(PickMaterialUploadView pickMaterialUploadView) {
            // Compared by reference against the two bound pickers; a view that is neither leaves
            // frontSelected unchanged.
            if (pickMaterialUploadView == frontPicker) {
                // 选取身份证人像面
                frontSelected = true;
            } else if (pickMaterialUploadView == backPicker) {
                // 选取身份证国徽面
                frontSelected = false;
            }
            showPickOptions(pickMaterialUploadView);
        }

        @Override
        public void onDeleteClick(PickMaterialUploadView pickMaterialUploadView) {
            if (pickMaterialUploadView == frontPicker) {
                // 清除身份证人像面图片
                frontImageBytes = null;
            } else if (pickMaterialUploadView == backPicker) {
                // 清除身份证国徽面图片
                backImageBytes = null;
            }
            // Deleting a side always leaves the next button disabled, because one side is now
            // missing.
            checkBtnEnable();
        }
    };

    /**
     * Shows a two-item list whose index decides the source: 0 for a camera scan and 1 for the
     * album.
     */
    private void showPickOptions(PickMaterialUploadView pickMaterialUploadView) {
        List<String> options = new ArrayList<>();
        options.add("拍照");
        options.add("从手机相册选取");
        Dialogs.showListDialog(getActivity(), options, new ItemSelectListener() {
            @Override
            public void onItemSelected(Dismissible dialog, final int index, String content) {
                // Storage permission is asked for both choices, including the camera one.
                PermissionRequester.getInstance().requestWithMessage(getActivity(), PermissionGroups.STORAGE, "示例金融需要在您【选择身份证】时使用您的存储权限", new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onGranted(List<String> grantedPermissions) {
                        // The camera path needs a second permission on top of storage.
                        if (index == 0) {
                            // 拍照
                            PermissionRequester.getInstance().requestWithMessage(getActivity(), PermissionGroups.CAMERA, "示例金融需要在您【扫描身份证】时使用您的相机权限", new PermissionRequester.PermissionCallback() {
                                @Override
                                public void onGranted(List<String> grantedPermissions) {
                                    // The side is taken from frontSelected at this moment, as set
                                    // by the last picker tap.
                                    if (frontSelected) {
                                        IdCardScanner.getInstance().scanFront(getActivity(), new IdCardScanCallback() {
                                            @Override
                                            public void onScanned(byte[] imageBytes, byte[] marginBytes) {
                                                // A null scan leaves the previous bytes and preview
                                                // in place and only shows a toast.
                                                if (imageBytes != null) {
                                                    // Shows the image in the picker that opened the
                                                    // dialog, captured from showPickOptions.
                                                    pickMaterialUploadView.showImageBytes(imageBytes);
                                                    IDCardVerifyActivity.this.frontImageBytes = imageBytes;
                                                } else {
                                                    getToast().showText("获取身份证人像面失败，请稍后重试！");
                                                }
                                                checkBtnEnable();
                                            }
                                        });
                                    } else {
                                        // The back side uses scanBack; its callback mirrors the
                                        // front one but stores backImageBytes.
                                        IdCardScanner.getInstance().scanBack(getActivity(), new IdCardScanCallback() {
                                            @Override
                                            public void onScanned(byte[] imageBytes, byte[] marginBytes) {
                                                if (imageBytes != null) {
                                                    pickMaterialUploadView.showImageBytes(imageBytes);
                                                    IDCardVerifyActivity.this.backImageBytes = imageBytes;
                                                } else {
                                                    getToast().showText("获取身份证国徽面失败，请稍后重试！");
                                                }
                                                checkBtnEnable();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions) {

                                }
                            });

                        } else if (index == 1) {
                            // 相册
                            MatisseHelper.openImagePicker(IDCardVerifyActivity.this, 1, 12);
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {

                    }
                });
            }
        });
    }

    private void checkBtnEnable() {
        // Enabled only when both sides hold bytes; for example, front set and back null gives a
        // disabled button.
        nextButton.setEnabled(frontImageBytes != null && backImageBytes != null);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        setTitle("实名认证");
        // The step bar lists four steps and is given index 1; when showStep is false, the bar is
        // hidden.
        if (getViewModel().isShowStep()) {
            List<String> steps = new ArrayList<>();
            steps.add("实名认证");
            steps.add("刷脸验证");
            steps.add("风险测评");
            steps.add("合格投资者认证");
            stepView.setSteps(steps, 1);
            stepView.setVisibility(View.VISIBLE);
        } else {
            stepView.setVisibility(View.GONE);
        }
        frontPicker.setTitle("身份证人像面");
        frontPicker.setSamplePicRes(R.drawable.ic_sample_id_card_front);
        frontPicker.setOnPickMaterialUploadListener(pickListener);
        backPicker.setTitle("身份证国徽面");
        backPicker.setSamplePicRes(R.drawable.ic_sample_id_card_back);
        backPicker.setOnPickMaterialUploadListener(pickListener);
        nextButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                getViewModel().submitIdCard(frontImageBytes, backImageBytes);
            }
        });
    }

    @Override
    public void bindView(View rootView) {
        stepView = (StepView) findViewById(R.id.sv_id_card_verify_step);
        frontPicker = (PickMaterialUploadView) findViewById(R.id.pmuv_id_card_verify_front);
        backPicker = (PickMaterialUploadView) findViewById(R.id.pmuv_id_card_verify_back);
        nextButton = (ShapeButton) findViewById(R.id.btn_id_card_verify_next);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_id_card_verify;
    }

    @Override
    public void onViewModelObserver() {
        // Bound to this activity's lifecycle, so updates are delivered only while it is started
        // and stop once it is destroyed.
        getViewModel().resultLiveData.observe(this, new Observer<IdCardUploadResult>() {
            @Override
            public void onChanged(@Nullable IdCardUploadResult idCardUploadResult) {
                // Each side is judged separately. A failed side loses its bytes, which disables
                // the next button until that side is picked again, while a passed side keeps its
                // bytes.
                if (idCardUploadResult != null) {
                    frontPicker.setResult(idCardUploadResult.frontPassed);
                    backPicker.setResult(idCardUploadResult.backPassed);
                    if (!idCardUploadResult.frontPassed) {
                        frontImageBytes = null;
                    }
                    if (!idCardUploadResult.backPassed) {
                        backImageBytes = null;
                    }
                    checkBtnEnable();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the album pick started with request code 12 is handled here; a cancelled pick is
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 12 && data != null) {
            List<String> selectedPaths = MatisseHelper.getSelectedPaths(data);
            if (selectedPaths != null && !selectedPaths.isEmpty()) {
                // Only the first selected path is used.
                String path = selectedPaths.get(0);
                if (frontSelected) {
                    // The preview is set from the path before the read, and a failed read clears
                    // the bytes, which keeps the button disabled.
                    frontPicker.showImageUrl(path);
                    try {
                        frontImageBytes = IdCardImageUtils.readBytes(new File(path));
                    } catch (IOException e) {
                        e.printStackTrace();
                        frontImageBytes = null;
                        getToast().showText("获取身份证人像面失败，请稍后重试！");
                    }
                } else {
                    backPicker.showImageUrl(path);
                    try {
                        backImageBytes = IdCardImageUtils.readBytes(new File(path));
                    } catch (IOException e) {
                        e.printStackTrace();
                        backImageBytes = null;
                        getToast().showText("获取身份证国徽面失败，请稍后重试！");
                    }
                }
                checkBtnEnable();
            } else {
                // An empty selection reports failure for the side being picked and leaves any
                // existing bytes as they were.
                if (frontSelected) {
                    getToast().showText("获取身份证人像面失败，请稍后重试！");
                } else {
                    getToast().showText("获取身份证国徽面失败，请稍后重试！");
                }
            }
        }
    }
}
