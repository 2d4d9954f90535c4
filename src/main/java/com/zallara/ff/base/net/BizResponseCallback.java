/*
 * Handles BizResponse replies and drives a ViewActions instance through a request: a loading state
 * on start, hiding it in onFinish, error text or an options dialog on failure, and handleData then
 * onAfterSuccess on success. Silent mode and a null ViewActions skip the view calls. In the
 * failure paths a detached view only gets showPage. Subclasses decide the loading state,
 * detachment and whether they consume an error themselves, and onSuccess also hands the data to
 * onDataLoaded.
 */
package com.zallara.ff.base.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.TypeReference;
import com.renvonia.common.base.viewstate.ViewActions;
import com.renvonia.common.base.viewstate.ViewMessage;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.HttpResponse;
import com.syvilor.common.http.request.BaseRequest;
import com.syvilor.common.http.util.TypeUtils;
import com.syvilor.common.util.LogUtil;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.http.model.ErrorInfo;

import java.util.List;

public abstract class BizResponseCallback<T> extends BaseApiCallback<BizResponse<T>> {

    private ViewActions viewState;

    /**
     * The response type is built from the type TypeUtils reads off the runtime subclass, wrapped
     * as BizResponse<T>, and stored in the inherited responseType for decoding.
     */
    public BizResponseCallback(ViewActions viewState) {
        this.viewState = viewState;
        /*在子类中获取泛型类型*/
        this.responseType = new TypeReference<BizResponse<T>>(TypeUtils.getGenericType(getClass())) {
        }.getType();
    }

    /**
     * 提供加载时展示的ViewState
     */
    protected abstract ViewState provideViewState();

    /**
     * 判断view是否脱离销毁状态
     */
    protected abstract boolean isViewDetached();

    /**
     * 判断业务错误是否已自行处理
     */
    protected abstract boolean isErrorHandled(int code, BizResponse<T> response);

    /**
     * 是否静默模式
     */
    protected boolean isSilent() {
        return false;
    }

    /**
     * 如果需要自己处理数据, 重写此方法即可
     */
    protected void onDataLoaded(@Nullable T data) {
    }

    /**
     * 请求成功后后续操作
     */
    protected void onAfterSuccess(@Nullable BizResponse<T> response) {

    }

    /**
     * 处理网络请求数据
     */
    protected abstract void handleData(@Nullable T data);

    @Override
    public void onStart() {
        if (isSilent()) {
            return;
        }
        if (viewState != null && provideViewState() != null) {
            viewState.showState(provideViewState());
        }
    }

    @Override
    public void onFinish(boolean done) {
        // The loading is hidden just before the outcome is delivered; the call after it leaves
        // the view as it is.
        if (done) {
            return;
        }
        if (isSilent()) {
            return;
        }
        if (viewState != null) {
            // Loading is hidden only when a loading state is provided, matching onStart, while
            // setBusy(true) runs whenever the view exists.
            if (provideViewState() != null) {
                viewState.hideLoading();
            }
            viewState.setBusy(true);
        }
    }

    @Override
    public void onFailure(@NonNull BaseRequest request, @NonNull HttpException exception) {
        LogUtil.errorWithCause("request url=" + request.getUrl(), exception);
        // A detached view is returned to its page and nothing else is shown; this check comes
        // before the silent check, so it applies in silent mode too.
        if (isViewDetached()) {
            viewState.showPage();
            return;
        }
        if (isSilent()) {
            return;
        }
        if (viewState == null) {
            return;
        }

        // Error code -1 gets the network wording and message code -1; any other code gets the
        // service wording and message code -2.
        if (exception.getErrorCode() == -1) {
            viewState.showErrorText("网络不太给力，请稍后再试");
            viewState.postMessage(new ViewMessage(-1, "网络错误"));
            LogUtil.error("网络错误提示，url - " + request.getUrl());
        } else {
            viewState.showErrorText("服务异常，请稍后再试");
            viewState.postMessage(new ViewMessage(-2, "网络错误"));
        }
    }

    @Override
    public void onSuccess(@NonNull BaseRequest request, @NonNull HttpResponse<BizResponse<T>> response) {
        // response.data is dereferenced without a null check, so this expects a decoded body.
        onDataLoaded(response.data.getData());
    }

    @Override
    protected void onBizSuccess(@NonNull BaseRequest request, @NonNull HttpResponse<BizResponse<T>> response) {
        if (viewState != null) {
            // hidePage runs before handleData, and onAfterSuccess runs only after handleData
            // returns.
            viewState.hidePage();
        }
        handleData(response.data.getData());
        /*请求成功后续操作*/
        onAfterSuccess(response.data);
    }

    @Override
    protected void onBizError(int code, @NonNull BaseRequest request,
                              BizResponse<T> response) {
        // No fallback text is passed, so the tip comes only from the response's own error message.
        showError(code, request, response, "");
    }

    protected void showError(int code, @NonNull BaseRequest request,
                             BizResponse<T> response, String realErrorMsg) {
        // isErrorHandled is asked first, so a subclass that consumes the error suppresses the
        // detached, dialog and result handling below.
        if (isErrorHandled(code, response)) {
            /*用户已处理*/
            return;
        }
        if (isViewDetached()) {
            viewState.showPage();
            return;
        }
        if (isSilent()) {
            return;
        }
        if (viewState == null) {
            return;
        }
        // realErrorMsg is the fallback only when the response's message is empty; when called from
        // onBizError it is itself empty.
        ErrorInfo error = response.getError();
        //优先使用最外层errormsg
        String tip = !TextUtils.isEmpty(response.getErrorMsg()) ? response.getErrorMsg() : realErrorMsg;
        // Tip 0 shows plain error text, tip 1 shows an options dialog and any other value shows
        // nothing; postResult still runs in every case, even for tip 1 with no buttons.
        switch (error.tip) {
            case 0:
                viewState.showErrorText(tip);
                break;
            case 1:
                List<ErrorInfo.Button> buttons = error.buttons;
                if (buttons != null && !buttons.isEmpty()) {
                    final String[] btnTxts = new String[buttons.size()];
                    final String[] btnTypes = new String[buttons.size()];
                    for (int i = 0; i < buttons.size(); i++) {
                        btnTxts[i] = buttons.get(i).title;
                        // Button type 0 gets an empty action and any other type gets its url; for
                        // example, OK (type 0) and Open (type 2, url u) give texts [OK, Open] and
                        // actions [empty, u].
                        if (buttons.get(i).type == 0) {
                            btnTypes[i] = "";
                        } else {
                            btnTypes[i] = buttons.get(i).url;
                        }
                    }
                    viewState.showOptionsDialog(tip, btnTxts, btnTypes);
                }
                break;
            default:
                break;
        }
        viewState.postResult(new ViewMessage(code, tip));
    }
}
