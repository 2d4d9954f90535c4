/*
 * Holds the editable voucher list for one reservation and the changes not yet sent. loadVouchers
 * fills the list with server vouchers plus a trailing add placeholder and resets the pending
 * changes. The add and remove methods edit the list, record new local paths or removed server ids,
 * and re-post it through voucherItemsLive. submit compresses new images into one zip in a temp
 * directory and uploads it with the removed ids; the zip is deleted afterwards and the pending
 * changes are cleared on success. onInit must run before the other methods, since it creates the
 * lists they all use.
 */
package com.ixlavel.trust.invest.pay;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.base.image.ImageUtils;
import com.ixlavel.trust.invest.pay.order.PayOrderApi;
import com.ixlavel.trust.invest.pay.order.model.PaymentVoucher;
import com.ixlavel.trust.invest.pay.order.model.VoucherList;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.util.FileUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.thread.ThreadUtil;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

import java.util.ArrayList;
import java.util.List;

public class UploadPaymentVoucherViewModel extends BizViewModel {
    private PayOrderApi repository = new PayOrderApi();
    /**
     * The grid's items in order: server vouchers, then added local images, then the add
     * placeholder, which ends the list.
     */
    private List<PaymentVoucher> voucherItems;
    /**
     * voucherId values of server vouchers the user deleted; they are sent with the next upload.
     */
    private ArrayList<Object> removedVoucherIds;
    /**
     * Paths of local images added since the last load or upload. They are used to reject
     * duplicates and are the input to zipping.
     */
    private ArrayList<String> localPaths;

    MutableLiveData<List<PaymentVoucher>> voucherItemsLive = new MutableLiveData<>();

    /**
     * Temp directory under the disk cache where submit writes the zip.
     */
    private String voucherDir;

    @Override
    protected void reloadData() {
        loadVouchers();
    }

    /**
     * 加载打款凭证
     */
    private void loadVouchers() {
        repository.getPayVoucherList(getReserveId(), new BizResponseCallback<VoucherList>(viewState) {

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialogDefault();
            }

            @Override
            protected void handleData(@Nullable VoucherList data) {
                // A fresh load drops the pending changes as well as the old items, so the screen
                // restarts from the server's state. Server items are marked deletable and not
                // local.
                if (data != null) {
                    voucherItems.clear();
                    removedVoucherIds.clear();

                    if (data.list == null) {
                        data.list = new ArrayList<>();
                    }

                    for (PaymentVoucher paymentVoucher : data.list) {
                        if (paymentVoucher == null) {
                            continue;
                        }
                        paymentVoucher.canDelete = true;
                        paymentVoucher.isAddItem = false;
                        paymentVoucher.isLocalFile = false;
                    }

                    // add a photo item for upload
                    PaymentVoucher paymentVoucher = new PaymentVoucher();
                    paymentVoucher.isAddItem = true;
                    paymentVoucher.canDelete = false;
                    paymentVoucher.isLocalFile = false;
                    data.list.add(paymentVoucher);

                    // The LiveData receives data.list itself, while voucherItems gets its own copy
                    // of the entries; later edits post voucherItems.
                    voucherItemsLive.setValue(data.list);

                    voucherItems.addAll(data.list);
                } else {
                    viewState.showEmpty();
                }
            }

            @Override
            protected boolean isErrorHandled(int errorCode, BizResponse<VoucherList> response) {
                return false;
            }

            @Override
            protected boolean isViewDetached() {
                return true;
            }
        });
    }

    /**
     * 上传打款凭证
     *
     * @param zipImagesPath 压缩之后的图片，如果没有则传空字符串
     */
    private void uploadVouchers(final String zipImagesPath) {
        // An empty zipImagesPath means the request carries deletions only.
        repository.uploadVoucher(getReserveId(), removedVoucherIds, zipImagesPath, new BizResponseCallback<String>(viewState) {

            @Override
            public void onFinish(boolean done) {
                super.onFinish(done);
                // remove temp zip files
                if (StringUtils.isNotEmpty(zipImagesPath)) {
                    FileUtils.deleteFile(zipImagesPath);
                }
            }

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected void handleData(@Nullable String data) {
                // On success both pending sets are cleared, so canSubmit turns false. Result code
                // -1, the value of Activity.RESULT_OK, is then posted.
                removedVoucherIds.clear();
                localPaths.clear();
                viewState.postResultCode(-1);
            }

            @Override
            protected boolean isErrorHandled(int errorCode, BizResponse<String> response) {
                return false;
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }
        });
    }

    /**
     * add a photo item
     *
     * @param picturePath the picture path
     */
    private void addLocalVoucher(String picturePath) {
        // A path already in localPaths is skipped, so picking the same image twice adds one tile.
        // The new item is inserted at size()-1, just before the add placeholder. For example, with
        // two server items and the placeholder (size 3) it lands at index 2.
        if (StringUtils.isNotEmpty(picturePath) && !localPaths.contains(picturePath)) { // 不重复添加同一张图片
            PaymentVoucher localVoucher = new PaymentVoucher();
            localVoucher.imageUrl = picturePath;
            localVoucher.canDelete = true;
            localVoucher.isAddItem = false;
            localVoucher.isLocalFile = true;

            voucherItems.add(voucherItems.size() - 1, localVoucher);
            localPaths.add(picturePath);
        }
    }

    /**
     * 获取reserveID
     *
     * @return id
     */
    private String getReserveId() {
        return getParams().getString("reserveId");
    }

    /**
     * add a photo local from camera
     *
     * @param imagePath the photo path
     */
    void addCapturedPhoto(String imagePath) {
        addLocalVoucher(imagePath);
        voucherItemsLive.setValue(voucherItems);
    }

    /**
     * add a new photo item from by picking from photo album
     *
     * @param pickedImagePaths the picked photo paths
     */
    void addPickedImages(List<String> pickedImagePaths) {
        if (pickedImagePaths == null || pickedImagePaths.isEmpty()) return;

        for (String pickedPhotoPath : pickedImagePaths) {
            // Blank paths are skipped, and the list is posted once after the loop rather than once
            // per image.
            if (StringUtils.isEmpty(pickedPhotoPath)) continue; // 防御
            addLocalVoucher(pickedPhotoPath);
        }
        voucherItemsLive.setValue(voucherItems);
    }

    /**
     * removes the photo item
     *
     * @param item the voucher item
     */
    void removeVoucher(PaymentVoucher item) {
        if (item == null) return;
        // Server vouchers are remembered by voucherId so the server deletes them; local ones only
        // leave the upload set.
        if (!item.isLocalFile) {
            removedVoucherIds.add(item.voucherId);
        } else {
            localPaths.remove(item.imageUrl);
        }
        // Removes the first item with the same imageUrl and stops, because iterating further after
        // a remove would throw ConcurrentModificationException.
        for (PaymentVoucher voucher : voucherItems) {
            if (voucher != null && StringUtils.isEqual(voucher.imageUrl, item.imageUrl)) {
                voucherItems.remove(voucher);
                break;
            }
        }
        voucherItemsLive.setValue(voucherItems);
    }

    /**
     * 获取凭证路径
     *
     * @return 内容
     */
    ArrayList<String> getVoucherPaths() {
        ArrayList<String> list = new ArrayList<>();
        // Skips nulls, the add placeholder and blank paths.
        for (PaymentVoucher image : voucherItems) {
            if (image != null && !image.isAddItem && StringUtils.isNotEmpty(image.imageUrl)) {
                list.add(image.imageUrl);
            }
        }
        return list;
    }

    /**
     * 是否可以提交
     *
     * @return 是否可以
     */
    boolean canSubmit() {
        // True while there is any pending deletion or new image.
        return (removedVoucherIds != null && !removedVoucherIds.isEmpty()) || (localPaths != null && !localPaths.isEmpty());
    }

    /**
     * 提交
     */
    void submit() {
        // With nothing pending it posts result code 0, the value of Activity.RESULT_CANCELED. With
        // only deletions it uploads without a zip.
        if (localPaths.isEmpty()) {
            if (removedVoucherIds.isEmpty()) {
                viewState.postResultCode(0);
            } else {
                uploadVouchers(""); // 没有新增的图片，只有移除已有图片
            }
        } else {
            // The loading indicator stays up while zipping. The zip result is handed to
            // ThreadUtil.post, which then hides loading and either uploads or shows the error.
            viewState.showLoadingDefault();

            ImageUtils.zipImages(getAppContext(), voucherDir, localPaths, null, new ImageUtils.ZipResultCallback() {
                @Override
                public void onResult(boolean success, final String zipImagesPath) {
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            viewState.hideLoading();
                            if (success) {
                                uploadVouchers(zipImagesPath);
                            } else {
                                viewState.showErrorText("上传凭证异常，请重试");
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onInit() {
        // The lists are created before loadVouchers runs, because its callback clears them.
        voucherItems = new ArrayList<>();
        removedVoucherIds = new ArrayList<>();
        localPaths = new ArrayList<>();

        voucherDir = CacheManager.diskCache.getTempDir("voucher").getAbsolutePath();

        loadVouchers();
    }
}
