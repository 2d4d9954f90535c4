/*
 * Intent extra keys read back by the phone-change screens and view models.
 */
package com.ixlavel.trust.mine.password.login.reset;

public interface ResetFieldKeys {

    String PHONE_KEY = "phone";

    String TOKEN_KEY = "token";

    String CODE_TYPE_KEY = "codeType";
}
