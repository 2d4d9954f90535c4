/*
 * One shared constant for the address id key, inherited by implementing classes.
 */
package com.ixlavel.trust.mine.address.api;

/**
 * 我的地址管理功能的intent参数Key值常量定义
 */

public interface AddressKeys {
    String ADDRESS_ID = "addressId";
}
