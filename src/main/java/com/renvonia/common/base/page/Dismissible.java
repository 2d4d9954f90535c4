/*
 * A single-method contract for anything that can be dismissed.
 */
package com.renvonia.common.base.page;

public interface Dismissible {
    void dismiss();
}
