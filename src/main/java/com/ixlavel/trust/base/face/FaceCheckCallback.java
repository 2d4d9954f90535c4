/*
 * Receives a face check's result code, success flag and optional result details.
 */
package com.ixlavel.trust.base.face;

import androidx.annotation.Nullable;

import com.ixlavel.trust.base.face.data.model.FaceResultInfo;

public interface FaceCheckCallback {
    void onResult(int resultCode, boolean success, @Nullable FaceResultInfo faceResultInfo);
}
