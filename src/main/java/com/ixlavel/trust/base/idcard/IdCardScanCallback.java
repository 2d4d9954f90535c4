package com.ixlavel.trust.base.idcard;

/**
 * 身份证拍摄结果。拍摄失败时两个参数都是 null。
 */
public interface IdCardScanCallback {
    /**
     * imageBytes is the JPEG of the card side; marginBytes the picture with the margins around the
     * card.
     */
    void onScanned(byte[] imageBytes, byte[] marginBytes);
}
