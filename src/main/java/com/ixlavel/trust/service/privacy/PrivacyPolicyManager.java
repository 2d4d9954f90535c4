/*
 * Process-wide holder of the user's privacy-policy consent and driver of the consent dialogs.
 * fetchPolicy stores the caller's activity and listener and requests the policy config.
 * handlePolicyResponse then compares the remote version with the stored one to choose between
 * silent acceptance, an agreement dialog, or falling back to cached state. The agreed flag and the
 * accepted version are kept both in fields and in CacheManager.primaryCache. Every acceptance goes
 * through saveAgreement, which also starts the web and UMeng SDKs once per process. Listener and
 * activity are single fields, so a newer fetchPolicy call replaces the ones an earlier request
 * reports to.
 */
package com.ixlavel.trust.service.privacy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.eastwood.common.autoinject.AutoTarget;
import com.ixlavel.trust.base.view.dialog.Dialogs;
import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.privacy.policy.PrivacyPolicyFetcher;
import com.ixlavel.trust.service.privacy.policy.model.PrivacyConfig;
import com.renvonia.common.base.page.Dismissible;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.BaseRequest;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.json.JsonUtil;
import com.syvilor.common.util.thread.ThreadUtil;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.NoViewBizCallback;
import com.zallara.ff.base.page.dialog.MessageDialog;
import com.zallara.ff.base.umeng.init.UMengInit;
import com.zallara.ff.base.web.init.WebLibInit;

public class PrivacyPolicyManager {

    private static volatile PrivacyPolicyManager instance;
    private static final String VERSION_KEY = "cache_key_privacy_policy_version";
    private static final String AGREED_KEY = "cache_key_agree_privacy_policy";
    private PrivacyPolicyListener listener;
    /**
     * Last accepted version, loaded from the cache at construction; null when no version was ever
     * saved.
     */
    private Integer localVersion;
    /**
     * Version from the last successful server response; it stays null until one arrives, and
     * recordPolicyVersion checks for that.
     */
    private Integer remoteVersion;
    private FragmentActivity activity;
    /**
     * Kept in memory only, so the SDK start-up in saveAgreement runs at most once per process even
     * when agreement is saved again.
     */
    private boolean policyInitialized = false;
    private PrivacyPolicyFetcher repository;
    /**
     * Tri-state: null means unknown or reset by requestPolicy, and handlePolicyResponse treats
     * null like never agreed.
     */
    private Boolean agreed;

    private PrivacyPolicyManager() {
        localVersion = CacheManager.primaryCache.getTyped(VERSION_KEY, Integer.class);
        agreed = CacheManager.primaryCache.getTyped(AGREED_KEY, Boolean.class);
    }

    private void resolveCachedPolicy() {
        // Fallback when no usable server answer exists. Example: agreed true with stored version 5
        // re-accepts 5 and notifies the listener; agreed false or no stored version notifies
        // disagreement.
        if (!isAgreed() || localVersion == null) {
            notifyDisagreed();
        } else {
            acceptPolicyVersion(localVersion);
        }
    }

    public static PrivacyPolicyManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyPolicyManager.class) {
                if (instance == null) {
                    instance = new PrivacyPolicyManager();
                }
            }
        }
        return instance;
    }

    private interface PolicyDialogCallback {
        void onPolicyDialogConfirmed(Dismissible dismissible);
    }

    private void handlePolicyResponse(PrivacyConfig config) {
        if (config == null) {
            resolveCachedPolicy();
            return;
        }
        // Saved before the branches, so recordPolicyVersion can later use the server's version.
        remoteVersion = config.version;
        if (config.needShow) {
            boolean refusePrompt = config.refusePrompt;
            // Runs when the left button of the update dialog is tapped. With refusePrompt set it
            // shows a second dialog built from config.prompt; otherwise it records refusal at
            // once.
            PolicyDialogCallback cb = new PolicyDialogCallback() {
                @Override
                public void onPolicyDialogConfirmed(Dismissible dismissible) {
                    if (refusePrompt) {
                        showFirstDialog(config.version,config.prompt);
                    } else {
                        rejectPolicy(true);
                    }
                }
            };
            if (agreed != null && agreed) { // Already accepted previously
                // Example: with stored version 3, remote 4 plus policy text shows a dialog whose
                // title gets "更新" appended. Remote 4 without text keeps 3 and accepts it silently.
                // Remote 3 accepts 3.
                int last = localVersion == null ? 0 : localVersion;
                if (remoteVersion > last) { //Version updated
                    if (config.privacy != null) { // Got details
                        config.privacy.title = config.privacy.title + "更新";
                        showUpdateDialog(config.version,config.privacy, refusePrompt, cb);
                    } else { // Got no details
                        acceptPolicyVersion(last);
                    }
                } else { //Version the same
                    acceptPolicyVersion(remoteVersion);
                }
            } else { // Never accepted previously
                // Also the path after requestPolicy, which resets agreed to null, so that flow
                // always shows the dialog when the server asks for one.
                showUpdateDialog(config.version,config.privacy, refusePrompt, cb);
            }
        } else {
            // The server says no dialog is needed, so the answer comes from the cached agreement
            // alone.
            resolveCachedPolicy();
        }
    }

    private void acceptPolicyVersion(int version) {
        saveAgreement(version,true);
    }

    private void saveAgreement(int version,boolean needCallback) {
        // The fields are updated first so isAgreed reflects the change at once. The SDKs are then
        // started on the first acceptance, and only after that are the flag and version written to
        // the cache.
        agreed = true;
        localVersion = version;
        if(!policyInitialized){
            initThirdPartySdks();
            policyInitialized = true;
        }
        saveAgreedFlag();
        CacheManager.primaryCache.put(VERSION_KEY, version);
        if(needCallback){
            // needCallback is false only on the recordPolicyVersion path, which saves silently.
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAgree();
                        listener.onDisagree();
                    }
                }
            });
        }
    }

    @AutoTarget(name = "target_after_agree_privacy")
    private void initThirdPartySdks() {
        new WebLibInit().shoot();
        new UMengInit().shoot();
    }

    private void notifyDisagreed() {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDisagree();
                }
            }
        });
    }

    private void rejectPolicy(boolean needCallback) {
        // Writes false rather than removing the key, so a later construction reads an explicit
        // refusal; the stored version is kept.
        agreed = false;
        saveAgreedFlag();
        if(needCallback){
            notifyDisagreed();
        }
    }

    private void saveAgreedFlag() {
        CacheManager.primaryCache.put(AGREED_KEY, agreed);
    }

    private void finishActivity() {
        activity.finish();
    }

    private void showConfirmDialog(
            String title,
            String content,
            String cancelText,
            PolicyDialogCallback cancelCallback,
            String confirmText, PolicyDialogCallback confirmCallback) {
        // The left button runs cancelCallback and the right button runs confirmCallback. Either
        // callback may be null, in which case that tap triggers no policy action.
        Dialogs.showLinkMessageDialog(
                activity,
                title,
                content,
                new MessageDialog.DialogButton() {
                    @Override
                    public String getText() {
                        return cancelText;
                    }

                    @Override
                    public boolean onClick(Dismissible dismissible) {
                        if (cancelCallback != null) {
                            cancelCallback.onPolicyDialogConfirmed(dismissible);
                        }
                        return true;
                    }

                    @Override
                    public int getTextColor() {
                        return UICompatUtils.getColor(activity, R.color.color_03);
                    }

                    @Override
                    public boolean isDestructive() {
                        return false;
                    }
                }, new MessageDialog.DialogButton() {
                    @Override
                    public String getText() {
                        return confirmText;
                    }

                    @Override
                    public boolean onClick(Dismissible dismissible) {
                        if (confirmCallback != null) {
                            confirmCallback.onPolicyDialogConfirmed(dismissible);
                        }
                        return true;
                    }

                    @Override
                    public int getTextColor() {
                        return UICompatUtils.getColor(activity, R.color.color_07);
                    }

                    @Override
                    public boolean isDestructive() {
                        return false;
                    }
                }
        ).setCancelable(false);
    }

    private void showUpdateDialog(final int version, PrivacyConfig.PolicyContent privacy, boolean refusable, PolicyDialogCallback cb) {
        // Without policy text no dialog can be shown, so the result falls back to the cached
        // agreement, as in resolveCachedPolicy.
        if (privacy == null) {
            if (!isAgreed() || localVersion == null) {
                notifyDisagreed();
                return;
            } else {
                acceptPolicyVersion(localVersion);
                return;
            }
        }

        showConfirmDialog(
                privacy.title,
                privacy.content,
                refusable ? "不同意" : "仅浏览",
                cb,
                "同意",
                new PolicyDialogCallback() {
                    @Override
                    public void onPolicyDialogConfirmed(Dismissible dismissible) {
                        acceptPolicyVersion(version);
                    }
                }
        );
    }

    /**
     * Second dialog, reached when the user turns down a refusable update dialog. Its left button
     * records refusal, and its right button accepts the given version.
     */
    private void showFirstDialog(final int version, PrivacyConfig.PolicyContent content) {
        if (content == null) {
            resolveCachedPolicy();
        } else {
        showConfirmDialog(
                content.title,
                content.content,
                "仅浏览",
                new PolicyDialogCallback() {
                    @Override
                    public void onPolicyDialogConfirmed(Dismissible dismissible) {
                        rejectPolicy(true);
                    }
                },
                "同意",
                new PolicyDialogCallback() {
                    @Override
                    public void onPolicyDialogConfirmed(Dismissible dismissible) {
                        acceptPolicyVersion(version);
                    }
                });
        }
    }

    /**
     * 清除已同意状态后重新获取隐私政策
     */
    public void requestPolicy(FragmentActivity activity, PrivacyPolicyListener listener) {
        // Dropping the in-memory flag forces handlePolicyResponse into the never-accepted branch;
        // the cached flag stays as it was until the user decides.
        agreed = null;
        fetchPolicy(activity, listener);
    }

    public void fetchPolicy(FragmentActivity activity, PrivacyPolicyListener listener) {
        this.listener = listener;
        // Without an activity no dialog can be shown, so the listener gets the cached result
        // straight away, with no network request.
        if (activity == null) {
            resolveCachedPolicy();
            return;
        }

        this.activity = activity;

        // Created lazily once and reused across fetches.
        if (repository == null) {
            repository = new PrivacyPolicyFetcher();
        }

        repository.fetchPolicy(
                new NoViewBizCallback<String>() {
                    @Override
                    public void onFailure(@NonNull BaseRequest httpRequest, @NonNull HttpException e) {
                        super.onFailure(httpRequest, e);
                        resolveCachedPolicy();
                    }

                    @Override
                    protected boolean isErrorHandled(int errorCode, BizResponse<String> response) {
                        // A business error code also falls back to the cached state before the
                        // default error handling runs.
                        resolveCachedPolicy();
                        return super.isErrorHandled(errorCode, response);
                    }

                    @Override
                    protected void handleData(@Nullable String data) {
                        // Unparseable data gives null, which handlePolicyResponse also routes to
                        // resolveCachedPolicy.
                        PrivacyConfig config = JsonUtil.parseOrNull(data, PrivacyConfig.class);
                        handlePolicyResponse(config);
                    }
                }
        );
    }

    public boolean isAgreed() {
        // A null flag counts as not agreed.
        return agreed != null && agreed;
    }

    /**
     * Records agreement silently: if already agreed it returns at once. Otherwise it uses
     * remoteVersion, else the stored version, else 0. Example: with no fetch yet and stored
     * version 2, it saves version 2 without calling the listener.
     */
    public void recordPolicyVersion() {
        if (isAgreed()) {
            return;
        }
        int version;
        if (remoteVersion != null) {
            version = remoteVersion;
        } else {
            version = localVersion == null ? 0 : localVersion;
        }
        saveAgreement(version,false);
    }

    public void declinePolicy() {
        // Stores refusal without notifying the listener, for callers that update their own UI.
        rejectPolicy(false);
    }
}
