/*
 * Carries the verification flow outcome back to the router, using the router and context held by
 * the CardCheckCallback that created it.
 */
package com.ixlavel.trust.mine.bank.router;

import android.os.Bundle;

import com.ixlavel.trust.service.auth.ResultCallback;

class VerifyDialogCallback implements ResultCallback {
    final CardCheckCallback callback;

    VerifyDialogCallback(CardCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int requestCode, Bundle data) {
        // 结果成功时才跳转到银行卡管理页
        if (requestCode == -1) {
            callback.router.openBankCardManager(callback.context);
        }
    }
}
