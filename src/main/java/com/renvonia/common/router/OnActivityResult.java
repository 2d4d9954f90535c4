package com.renvonia.common.router;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

/**
 * A route result that also receives the started activity's result.
 */
public interface OnActivityResult<T extends FragmentActivity> extends OnRouterResult {
    void onActivityResult(T activity, int requestCode, int resultCode, Intent data);
}
