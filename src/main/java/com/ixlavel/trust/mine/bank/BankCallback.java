/*
 * Callback for bank picking: start, finish, chosen BankInfo, or error message.
 */
package com.ixlavel.trust.mine.bank;

/**
 * 银行回调
 */

public interface BankCallback {
    void onStart();

    void onFinish();

    void onBankSelected(BankInfo bank);

    void onError(String message);
}
