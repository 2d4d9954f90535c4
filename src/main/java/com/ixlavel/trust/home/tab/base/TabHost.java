/*
 * Lets tab pages report whether a header is shown; BaseTabFragment answers false.
 */
package com.ixlavel.trust.home.tab.base;

public interface TabHost {

    boolean isHeaderVisible();

}
