/*
 * Stand-in for the Megvii FaceID liveness SDK (MegLive), which no registry serves: the listener
 * of MegLiveManager.startDetect.
 */
package com.megvii.meglive_sdk.listener;

public interface DetectCallback {

    /**
     * errorCode 1000 means a face was captured; data is the liveness package the server verifies.
     */
    void onDetectFinish(String token, int errorCode, String errorMessage, String data);
}
