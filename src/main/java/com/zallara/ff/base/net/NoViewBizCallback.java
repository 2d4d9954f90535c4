/*
 * A business callback with no view: it passes a null ViewActions, provides no loading state and is
 * always silent, so results arrive only through handleData, onDataLoaded and onAfterSuccess.
 */
package com.zallara.ff.base.net;

import com.zallara.ff.base.http.model.BizResponse;
import com.renvonia.common.base.viewstate.ViewState;

public abstract class NoViewBizCallback<T> extends BizResponseCallback<T> {

    public NoViewBizCallback() {
        super(null);
    }

    @Override
    protected ViewState provideViewState() {
        return null;
    }

    @Override
    protected boolean isErrorHandled(int code, BizResponse<T> response) {
        return false;
    }

    @Override
    protected boolean isViewDetached() {
        return false;
    }

    @Override
    protected boolean isSilent() {
        return true;
    }

}
