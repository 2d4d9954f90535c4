/*
 * Parameter keys for the verify screen, and the bus event name that carries the count of failed
 * attempts.
 */
package com.ixlavel.trust.mine.password.gesture.api;

public interface GesturePwdKeys {
    String KEY_SHOW_ACC = "showAcc";
    String KEY_CAN_BACK = "canBack";
    String KEY_MAX_ERROR_COUNT = "parameter_can_verify_gesture_error_count";
    String EVENT_VERIFY_GESTURE_ERROR = "event_verify_gesture_error";
}
