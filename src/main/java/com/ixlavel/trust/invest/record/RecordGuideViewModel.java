/*
 * Loads the guide tip for RecordGuideActivity and exposes the page parameters that the activity
 * needs. observe() starts one fetchPreRecordTips request under a loading dialog. A non-empty tip
 * from the response replaces the built-in guide text, and the resulting text is published on
 * tipLiveData for the activity to display.
 */
package com.ixlavel.trust.invest.record;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.invest.record.api.RecordApi;
import com.ixlavel.trust.invest.record.api.model.TipInfo;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.json.JsonUtil;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

/**
 * 视频认证引导页面逻辑类
 */
public class RecordGuideViewModel extends BizViewModel {

    /**
     * Package-private so RecordGuideActivity can observe it. It holds no value until the tip
     * request finishes.
     */
    MutableLiveData<String> tipLiveData = new MutableLiveData<>();

    private RecordApi repository = new RecordApi();

    /**
     * Text used when the response carries no usable tip; handleData overwrites it otherwise.
     */
    private String guideText = "视频认证须本人独立完成；销售人员介入时，视频认证需在销售专区进行。";

    private void loadGuideText() {
        BizResponseCallback<String> callback = new BizResponseCallback<String>(viewState) {

            @Override
            public void onFinish(boolean done) {
                super.onFinish(done);
                if (done) {
                    // The text reaches tipLiveData once the outcome is delivered: the server's tip,
                    // or the built-in text after a failed request.
                    tipLiveData.setValue(guideText);
                }
            }

            @Override
            protected ViewState provideViewState() {
                return ViewState.loadingDialogDefault();
            }

            @Override
            protected void handleData(@Nullable String json) {
                // A payload that fails to parse, or whose tip is empty, leaves guideText
                // unchanged.
                TipInfo tipInfo = JsonUtil.parseOrNull(json, TipInfo.class);
                if (tipInfo != null && StringUtils.isNotEmpty(tipInfo.tip)) {
                    guideText = tipInfo.tip;
                }
            }

            @Override
            protected boolean isErrorHandled(int errCode, BizResponse<String> response) {
                return false;
            }

            @Override
            protected boolean isViewDetached() {
                return false;
            }
        };
        repository.fetchPreRecordTips(callback);
    }

    String getInitUrl() {
        return getParams().getString("initUrl");
    }

    String getReserveId() {
        return getParams().getString("reserveId");
    }

    String getUploadUrl() {
        return getParams().getString("uploadUrl");
    }

    boolean isShowStep() {
        // A missing key gives false, which hides the step indicator.
        return getParams().getBoolean("showStep", false);
    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void observe() {
        // The tip is requested when observation starts. reloadData is empty, so a reload does not
        // request it again.
        loadGuideText();
    }
}
