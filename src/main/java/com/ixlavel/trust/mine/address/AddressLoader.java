package com.ixlavel.trust.mine.address;

public interface AddressLoader {
    /**
     * 加载地区信息
     * @param listener 监听器
     */
    void loadAddresses(AddressLoadListener listener);
}
