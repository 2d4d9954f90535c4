/*
 * Result callback for the privacy-policy flow in PrivacyPolicyManager, which invokes it from tasks
 * queued with ThreadUtil.post.
 */
package com.ixlavel.trust.service.privacy;

public interface PrivacyPolicyListener {
    void onAgree();

    void onDisagree();
}
