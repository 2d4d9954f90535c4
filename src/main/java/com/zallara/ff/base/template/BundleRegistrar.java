/*
 * Single registration point taking a BundleListener, whose onBundle receives a Bundle.
 */
package com.zallara.ff.base.template;

/**
 * 用于在模板中传递其它参数
 */

public interface BundleRegistrar {

    void register(BundleListener listener);

}
