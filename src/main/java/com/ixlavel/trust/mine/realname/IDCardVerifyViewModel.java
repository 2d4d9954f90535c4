package com.ixlavel.trust.mine.realname;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.lifecycle.p;

import com.ixlavel.trust.mine.realname.api.RealNameApi;
import com.ixlavel.trust.mine.realname.model.IdCardUploadResult;
import com.renvonia.common.base.viewstate.ViewState;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

/**
 * Uploads both ID images with the type taken from the page params.
 */
public class IDCardVerifyViewModel extends BizViewModel {

    p<IdCardUploadResult> resultLiveData = new p<>();

    private RealNameApi idCardRepo;

    private String getIdType() {
        return getParams().getString("type");
    }

    void submitIdCard(byte[] frontImage, byte[] backImage) {
        if (idCardRepo == null) {
            idCardRepo = new RealNameApi();
        }
        idCardRepo.uploadIdCardImages(frontImage, backImage, getIdType(), new BizResponseCallback<IdCardUploadResult>(viewState) {

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<IdCardUploadResult> message) {
                return false;
            }

            @Override
            protected void handleData(@Nullable IdCardUploadResult result) {
                // The activity's observer updates each side. RESULT_OK is set only when both sides
                // pass, so the caller sees success only then.
                if (result != null) {
                    resultLiveData.p(result);
                    if (result.frontPassed && result.backPassed) {
                        viewState.postResultCode(Activity.RESULT_OK);
                    }
                }
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }
        });
    }

    boolean isShowStep() {
        // Defaults to false, which hides the step bar.
        return getParams().getBoolean("showStep", false);
    }

    @Override
    public void observe() {

    }

    @Override
    protected void reloadData() {

    }
}
