/*
 * Integer codes for the four login types. The codes are stored in the cache as a user's default,
 * so changing a value changes how saved defaults are read.
 */
package com.ixlavel.trust.service.login.type.constant;

public interface LoginTypeConstants {

    //密码/验证码登录
    public static final int TYPE_PASSWORD = 1;
    //手势登录
    public static final int TYPE_GESTURE = 2;
    //指纹登录
    public static final int TYPE_FINGERPRINT = 3;
    //面容登录
    public static final int TYPE_FACE = 4;

}
