/*
 * Receives the SMS serial on success, or a bare failure signal.
 */
package com.ixlavel.trust.service.sms;

public interface SmsCallback {

    void onSuccess(String smsSerial);

    void onFailure();
}
