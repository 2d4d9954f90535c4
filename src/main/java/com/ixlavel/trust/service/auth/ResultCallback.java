/*
 * Receives a flow's result as an int code plus a Bundle.
 */
package com.ixlavel.trust.service.auth;

import android.os.Bundle;

public interface ResultCallback {

    void onResult(int requestCode, Bundle bundle);

}
