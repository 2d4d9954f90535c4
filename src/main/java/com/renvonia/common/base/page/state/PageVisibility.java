/*
 * Visible flag for the page's main view; the constructor leaves status at 0.
 */
package com.renvonia.common.base.page.state;

public class PageVisibility {
    public boolean visible;
    public int status;

    public PageVisibility(boolean visible) {
        this.visible = visible;
    }
}
