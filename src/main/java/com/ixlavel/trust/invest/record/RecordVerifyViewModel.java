/*
 * Backs RecordVerifyActivity with two network calls. observe() reads the init and upload URLs from
 * the page parameters and loads the read-aloud text from initUrl. submitVideo uploads a recorded
 * file to uploadUrl together with the reservation id. A successful upload deletes the local file
 * and posts RESULT_OK. A failed upload posts false on submitEnabledLiveData, and the activity
 * turns that into a ready-to-resubmit state while the file stays on disk.
 */
package com.ixlavel.trust.invest.record;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.invest.record.api.RecordApi;
import com.ixlavel.trust.invest.record.api.model.VideoContentInfo;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.BaseRequest;
import com.syvilor.common.util.FileUtils;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

/**
 * 双录认证页面逻辑类
 */
public class RecordVerifyViewModel extends BizViewModel {

    private String initUrl;

    private String uploadUrl;

    private RecordApi repository = new RecordApi();

    MutableLiveData<String> readContentLiveData = new MutableLiveData<>();
    /**
     * Only ever set to FALSE here, once per failed upload or error code; the activity reacts only
     * to false.
     */
    MutableLiveData<Boolean> submitEnabledLiveData = new MutableLiveData<>();

    private String getReserveId() {
        return getParams().getString("reserveId");
    }

    private void loadReadContent() {
        BizResponseCallback<VideoContentInfo> callback = new BizResponseCallback<VideoContentInfo>(viewState) {

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialogDefault();
            }

            @Override
            protected void handleData(@Nullable VideoContentInfo videoContentInfo) {
                // A null payload or a blank videoReadContent shows the empty state on this view
                // model's own view state instead of posting text.
                if (videoContentInfo != null && StringUtils.isNotEmpty(videoContentInfo.videoReadContent)) {
                    readContentLiveData.setValue(videoContentInfo.videoReadContent);
                } else {
                    RecordVerifyViewModel.this.viewState.showEmpty();
                }
            }

            @Override
            protected boolean isErrorHandled(int errCode, BizResponse<VideoContentInfo> response) {
                return false;
            }

            @Override
            protected boolean isViewDetached() {
                return true;
            }
        };
        // initUrl is the field filled in observe(); before that it is null.
        repository.initVideoUpload(initUrl, getReserveId(), callback);
    }

    @Override
    protected void reloadData() {
        // Reloading sends the same read-content request again with the stored initUrl and
        // reservation id.
        loadReadContent();
    }

    void submitVideo(String videoPath) {
        BizResponseCallback<String> callback = new BizResponseCallback<String>(viewState) {

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected void handleData(@Nullable String json) {
                // The file is deleted only after the server accepts it, so a failed upload leaves
                // it on disk for another submit.
                FileUtils.deleteFile(videoPath);
                RecordVerifyViewModel.this.viewState.postResultCode(Activity.RESULT_OK);
            }

            @Override
            public void onFailure(@NonNull BaseRequest request, @NonNull HttpException httpException) {
                super.onFailure(request, httpException);
                // The base handling in super runs first. The false that follows tells the activity
                // to keep the take ready for resubmission.
                submitEnabledLiveData.setValue(Boolean.FALSE);
            }

            @Override
            protected boolean isErrorHandled(int errCode, BizResponse<String> response) {
                // A server error code gets the same false as a transport failure, and false is
                // returned for every code.
                submitEnabledLiveData.setValue(Boolean.FALSE);
                return false;
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }
        };
        repository.uploadVideo(uploadUrl, getReserveId(), videoPath, callback);
    }

    @Override
    public void observe() {
        // Both URLs are stored before loadReadContent runs, because that method reads initUrl.
        initUrl = getParams().getString("initUrl");
        uploadUrl = getParams().getString("uploadUrl");
        loadReadContent();
    }
}
