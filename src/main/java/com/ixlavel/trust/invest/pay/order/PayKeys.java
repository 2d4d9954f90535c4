/*
 * Shared key strings for an image list and the current position within it.
 */
package com.ixlavel.trust.invest.pay.order;

public interface PayKeys {
    String imageListKey = "imageList";
    String currentPositionKey = "currentPosition";
}
