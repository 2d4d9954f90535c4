/*
 * Base result callback with empty onSuccess and onFailure, so subclasses override only the
 * callbacks they need.
 */
package com.zallara.ff.base.router;

import androidx.fragment.app.FragmentActivity;

import com.renvonia.common.router.OnActivityResult;

/**
 * @brief Activity返回Callback
 */
public abstract class RouterResultCallback<T extends FragmentActivity> implements OnActivityResult<T> {

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(Exception e) {

    }
}
