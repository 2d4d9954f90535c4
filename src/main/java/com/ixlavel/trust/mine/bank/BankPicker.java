/*
 * Single-method contract to pick a bank, reporting through a BankCallback.
 */
package com.ixlavel.trust.mine.bank;

/**
 * 选择银行控件，用于各个地方选择银行
 */

public interface BankPicker {
    void pickBank(String userName, BankCallback callback);
}
