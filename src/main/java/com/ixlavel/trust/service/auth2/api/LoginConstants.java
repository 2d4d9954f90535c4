/*
 * Shared key and event-name strings for the login flow; code matches on these literal values, so
 * change them together.
 */
package com.ixlavel.trust.service.auth2.api;

public interface LoginConstants {
    String FROM_LOGIN = "fromLogin";
    String CODE_TYPE = "codeType";
    String PHONE = "phone";

    String EVENT_REGISTER_AND_LOGIN_SUCCESS = "event_register_and_login_success";

    String EVENT_FACE_LOGIN_VERIFY_RESULT_SWITCH_TYPE = "event_face_login_verify_result_switch_type";


}
