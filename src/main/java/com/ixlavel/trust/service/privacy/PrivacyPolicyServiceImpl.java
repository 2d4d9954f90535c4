/*
 * Exposes PrivacyPolicyManager through the PrivacyService interface as a lazily created singleton.
 * showPolicyDialog calls fetchPolicy directly, so unlike requestPolicy it keeps the in-memory
 * agreed flag. A user who already accepted the current version is therefore accepted again without
 * a dialog.
 */
package com.ixlavel.trust.service.privacy;

import androidx.fragment.app.FragmentActivity;

public class PrivacyPolicyServiceImpl implements PrivacyService {

    private final PrivacyPolicyManager policyManager;
    private static volatile PrivacyPolicyServiceImpl instance;

    private PrivacyPolicyServiceImpl() {
        policyManager = PrivacyPolicyManager.getInstance();
    }

    /**
     * Double-checked locking on a volatile field, the same pattern as the manager it wraps.
     */
    public static PrivacyPolicyServiceImpl getInstance() {
        if (instance == null) {
            synchronized (PrivacyPolicyServiceImpl.class) {
                if (instance == null) {
                    instance = new PrivacyPolicyServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void recordPolicyVersion() {
        policyManager.recordPolicyVersion();
    }

    @Override
    public void showPolicyDialog(FragmentActivity activity, PrivacyPolicyListener listener) {
        policyManager.fetchPolicy(activity, listener);
    }
}
