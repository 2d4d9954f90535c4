/*
 * Stand-in for the Megvii FaceID liveness SDK (MegLive), which no registry serves: the listener
 * of MegLiveManager.preDetect.
 */
package com.megvii.meglive_sdk.listener;

public interface PreCallback {

    void onPreStart();

    /**
     * errorCode 1000 means the detection is ready to start.
     */
    void onPreFinish(String token, int errorCode, String errorMessage);
}
