package com.syvilor.common.permissions;

import android.content.Context;

/**
 * Explains why permissions the user refused before are needed, before they are asked for again.
 */
public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
