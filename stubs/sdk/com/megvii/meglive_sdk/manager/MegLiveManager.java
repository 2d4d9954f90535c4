/*
 * Stand-in for the Megvii FaceID liveness SDK (MegLive), which no registry serves. The real SDK
 * opens its camera screen, checks that a live face is in front of it and hands back an encrypted
 * liveness package for the server to verify against the biz token. This stand-in has no camera
 * screen: it answers as a device would when the user holds still in front of the camera, on the
 * main thread, and its package names the biz token and settings it was prepared with.
 */
package com.megvii.meglive_sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

public class MegLiveManager {

    private static final int SUCCESS = 1000;
    private static final int NOT_PREPARED = 1001;

    private static MegLiveManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String manifestPack;
    private String bizToken;
    private String language;
    private int verticalDetectionType;

    public static synchronized MegLiveManager getInstance() {
        if (instance == null) {
            instance = new MegLiveManager();
        }
        return instance;
    }

    public void setManifestPack(Context context, String manifestPack) {
        this.manifestPack = manifestPack;
    }

    /**
     * Prepares a detection for bizToken; an empty token cannot be prepared.
     */
    public void preDetect(Context context, final String bizToken, String language, String host, final PreCallback callback) {
        this.bizToken = bizToken == null || bizToken.isEmpty() ? null : bizToken;
        this.language = language;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPreStart();
                if (MegLiveManager.this.bizToken == null) {
                    callback.onPreFinish(bizToken, NOT_PREPARED, "NOT_PREPARED");
                } else {
                    callback.onPreFinish(bizToken, SUCCESS, "");
                }
            }
        });
    }

    public void setVerticalDetectionType(int verticalDetectionType) {
        this.verticalDetectionType = verticalDetectionType;
    }

    /**
     * Runs the prepared detection once; a second start needs a new preDetect.
     */
    public void startDetect(final DetectCallback callback) {
        final String token = bizToken;
        bizToken = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    callback.onDetectFinish(null, NOT_PREPARED, "NOT_PREPARED", null);
                } else {
                    callback.onDetectFinish(token, SUCCESS, "", "{\"bizToken\":\"" + token + "\",\"pack\":\"" + manifestPack
                            + "\",\"language\":\"" + language + "\",\"vertical\":" + verticalDetectionType + "}");
                }
            }
        });
    }
}
