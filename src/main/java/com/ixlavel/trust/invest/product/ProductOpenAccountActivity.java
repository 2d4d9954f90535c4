/*
 * Asks the user to open an account or cancel. The go button calls AuthActions.openAccountWithLogin
 * and posts whatever result type comes back as the view state's result code. The cancel button
 * posts RESULT_CANCELED. BaseRouteHandler starts this page for a result and passes the result code
 * it gets back to onRouteResult.
 */
package com.ixlavel.trust.invest.product;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.service.auth.AuthActions;
import com.ixlavel.trust.service.auth.ResultCallback;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.zallara.ff.base.page.BizActivity;

public class ProductOpenAccountActivity extends BizActivity<ProductOpenAccountViewModel> {
    private ShapeButton goButton;
    private ShapeButton cancelButton;

    private void openAccount() {
        ServiceLocator.get(AuthActions.class).openAccountWithLogin(this, new ResultCallback() {
            @Override
            public void onResult(int type, Bundle result) {
                // The type from the auth callback is forwarded unchanged, so the caller sees the
                // auth service's own result value.
                getViewState().postResultCode(type);
            }
        });
    }

    /**
     * One debounced listener serves both buttons and tells them apart by comparing the clicked
     * view with the fields assigned in bindView.
     */
    private DebounceClickListener clickListener = new DebounceClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v == goButton) {
                openAccount();
            } else if (v == cancelButton) {
                getViewState().postResultCode(Activity.RESULT_CANCELED);
            }
        }
    };

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        setTitle("开户");
        goButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    @Override
    public void bindView(View rootView) {
        goButton = findViewById(R.id.btn_product_open_account_go);
        cancelButton = findViewById(R.id.btn_product_open_account_cancel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_open_account;
    }

    @Override
    public void onViewModelObserver() {

    }
}
