/*
 * Groups the tab position numbers, 0 to 3, and the tab name strings as interface constants for the
 * tab code.
 */
package com.ixlavel.trust.home.tab.api;

public interface TabConstants {

    interface TabIndex {
        int HOME_INDEX = 0;
        int PRODUCT_INDEX = 1;
        int DISCOVERY_INDEX = 2;
        int MINE_INDEX = 3;
    }

    interface TabName {
        String HOME = "home";
        String PRODUCT = "product";
        String DISCOVERY = "discovery";
        String MINE = "mine";
    }

}
