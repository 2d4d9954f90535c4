/*
 * Decides whether the device can run fingerprint authentication and, when it can, shows a system
 * BiometricPrompt and passes the outcome to a FingerprintCallback. authenticate first repeats the
 * API-level, hardware and enrollment checks and returns silently if any of them fails, so the
 * caller then gets no callback at all. The prompt's results arrive on the context's main executor.
 * Only lockout errors reach onError, an unrecognised finger reaches onFailed and also cancels the
 * prompt, and success reaches onSucceeded.
 */
package com.ixlavel.trust.service.login.login.fingerprint;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

public class FingerprintHelper {

    /**
     * Marked volatile so that the double-checked locking in getInstance publishes a fully
     * constructed helper to other threads.
     */
    private static volatile FingerprintHelper instance;

    private FingerprintHelper() {

    }

    /**
     * The first null check skips locking once the helper exists; the second check, inside the
     * lock, keeps two threads that both saw null from each creating one.
     */
    public static FingerprintHelper getInstance() {
        if (instance == null) {
            synchronized (FingerprintHelper.class) {
                if (instance == null) {
                    instance = new FingerprintHelper();
                }
            }
        }
        return instance;
    }

    // check whether fingerprint is available
    public boolean isFingerprintAvailable(Context context) {
        // Below API 28 (P) BiometricPrompt does not exist, so fingerprint is reported unavailable
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // 判断锁屏方式是否支持
        KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
        // A device without a secure lock screen counts as unavailable; if KeyguardManager is null,
        // this check is skipped rather than failing.
        if (keyguardManager != null && !keyguardManager.isKeyguardSecure()) {
            return false;
        }
        // 判断是否存在指纹
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // At least one enrolled fingerprint is required; a missing FingerprintManager also yields
        // false.
        if (manager == null || !manager.hasEnrolledFingerprints()) {
            return false;
        }
        return true;
    }

    // check whether hardware fingerprint module exists
    public boolean isHardwareSupported(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // Reports only whether the sensor is detected, independent of any enrolled fingerprints.
        return fingerprintManager != null && fingerprintManager.isHardwareDetected();
    }

    public void authenticate(Context context, FingerprintCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        // When either check fails, the method returns without calling the callback, so the calling
        // screen gets no feedback.
        if (!isHardwareSupported(context) || !isFingerprintAvailable(context)) {
            return;
        }


        BiometricPrompt biometricPrompt = new BiometricPrompt.Builder(context)
                .setTitle("指纹验证")
                .setSubtitle(" ")
                .setDescription("请触摸指纹传感器")
                .setNegativeButton("取消", new Executor() {
                    @Override
                    public void execute(Runnable command) {

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build();

        // The same signal is used by onAuthenticationFailed below to end the prompt after the
        // first unrecognised finger.
        final CancellationSignal cancellationSignal = new CancellationSignal();
        biometricPrompt.authenticate(cancellationSignal, context.getMainExecutor(),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                        // Only the temporary and permanent lockout codes are forwarded; every
                        // other error code is dropped without notifying the callback.
                        if(errorCode == BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT
                                || errorCode == BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT) {
                            if(callback != null) {
                                // Falls back to a fixed message when the system gives no error
                                // text.
                                callback.onError(errString != null ? errString.toString() : "操作过于频繁，请稍后再试");
                            }
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        if (callback != null) {
                            callback.onFailed();
                        }
                        // Cancelling after reporting means each authenticate call allows one
                        // failed touch; the caller must call authenticate again to retry.
                        cancellationSignal.cancel();
                    }

                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        if (callback != null) {
                            // The AuthenticationResult is not inspected; success only triggers the
                            // callback.
                            callback.onSucceeded();
                        }
                    }
                });

    }
}
