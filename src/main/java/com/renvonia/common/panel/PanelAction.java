package com.renvonia.common.panel;

/**
 * The panel button the user pressed.
 */
public enum PanelAction {
    CONFIRM
}
