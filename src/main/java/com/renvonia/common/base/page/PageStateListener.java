/*
 * Two callbacks telling a listener that some page state showed or hid.
 */
package com.renvonia.common.base.page;

public interface PageStateListener {
    void onShow();

    void onHide();
}
