/*
 * Fetches the full province, city and area tree and reports the outcome to a listener. Success
 * needs a non-null response. A null body, a business error and a network failure each lead to
 * onFailure.
 */
package com.ixlavel.trust.mine.address;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlavel.trust.mine.address.api.AddressApi;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.BaseRequest;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.NoViewBizCallback;

public class AddressLoaderImpl implements AddressLoader {

    private AddressApi repository;

    public AddressLoaderImpl() {
        repository = new AddressApi();
    }

    @Override
    public void loadAddresses(AddressLoadListener listener) {
        // With no listener there is no one to report to, so no request is made.
        if (listener == null) {
            return;
        }

        repository.getAllRegion(new NoViewBizCallback<RegionListResponse>() {
            @Override
            protected void handleData(@Nullable RegionListResponse success) {
                if (success != null) {
                    listener.onSuccess(success);
                } else {
                    listener.onFailure();
                }
            }

            @Override
            protected boolean isErrorHandled(int code, BizResponse<RegionListResponse> response) {
                // The listener hears the failure first, and super then decides whether the error
                // counts as handled.
                listener.onFailure();
                return super.isErrorHandled(code, response);
            }

            @Override
            public void onFailure(@NonNull BaseRequest request, @NonNull HttpException e) {
                listener.onFailure();
                super.onFailure(request, e);
            }
        });
    }
}
