/*
 * Receives the TabData of a tab the user has just selected.
 */
package com.ixlavel.trust.invest.product.view.impl.profit.tab;

public interface OnTabChangeListener {

    void onTabChanged(TabData tabData);
}
