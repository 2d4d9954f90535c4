/*
 * Contract for recording privacy consent and triggering the privacy-policy check;
 * PrivacyPolicyServiceImpl fulfils it by delegating to PrivacyPolicyManager.
 */
package com.ixlavel.trust.service.privacy;

import androidx.fragment.app.FragmentActivity;

public interface PrivacyService {

    /**
     * 记录隐私策略版本
     * <p>
     * 若用户未同意隐私政策，则以当前已知的隐私政策版本同意之；若用户已经同意，则不做处理
     */
    void recordPolicyVersion();

    /**
     * 获取隐私政策，需要时展示用户隐私政策dialog
     */
    void showPolicyDialog(FragmentActivity activity, PrivacyPolicyListener listener);
}
