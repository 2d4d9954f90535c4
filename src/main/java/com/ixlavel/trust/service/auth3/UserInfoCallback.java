/*
 * Receives the user info after a fetch; the value is null when none is known.
 */
package com.ixlavel.trust.service.auth3;

import androidx.annotation.Nullable;

public interface UserInfoCallback {
    void onUserInfo(@Nullable UserInfo info);
}
