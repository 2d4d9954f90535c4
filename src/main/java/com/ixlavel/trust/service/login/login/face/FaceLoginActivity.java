/*
 * Runs the face-check login screen inside the shared login frame. It shows the formatted account
 * phone and configures the face guide view with the account. A failed face check opens
 * FaceLoginVerifyResultActivity with the result, and a successful one starts the login request. A
 * bus event posted from the result screen finishes this page.
 */
package com.ixlavel.trust.service.login.login.face;

import android.view.View;
import android.widget.TextView;

import com.ixlavel.trust.base.face.data.model.FaceResultInfo;
import com.ixlavel.trust.base.face.view.FaceGuideView;
import com.syvilor.common.util.PhoneUtils;
import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.login.login.base.BaseLoginActivity;
import com.zallara.ff.base.router.RouterNavigator;

import events.bus.app.core.event.BusEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceLoginActivity extends BaseLoginActivity<FaceLoginViewModel> {

    /**
     * The same tag goes to the face guide view and to the result screen, which uses it as its
     * action type.
     */
    private static final String TAG_FACE_LOGIN = "FACE_LOGIN";
    private TextView phoneText;
    private FaceGuideView faceGuideView;
    private TextView switchTypeView;
    private TextView loginDescView;

    @Override
    public void afterContentViewBind() {
        final String account = getViewModel().getAccount();
        phoneText.setText(PhoneUtils.formatPhone(account));

        faceGuideView.configure(TAG_FACE_LOGIN, account, "面容登录", new FaceGuideView.FaceCheckCallback() {
            @Override
            public void onFaceResult(boolean hasNet, FaceResultInfo resultInfo) {
                // Only a failed check leaves this page. The result screen counts that failure and
                // offers the retry.
                if (!resultInfo.faceSuccess) {
                    RouterNavigator.startIntent(getActivity(), FaceLoginVerifyResultActivity.getIntent(getActivity(), TAG_FACE_LOGIN, account, resultInfo));
                } else {
                    getViewModel().requestLogin();
                }
            }
        });
    }

    @Override
    public void bindContentView(View contentView) {
        phoneText = (TextView) contentView.findViewById(R.id.tv_face_login_phone);
        faceGuideView = (FaceGuideView) contentView.findViewById(R.id.view_face_login_verify);
        switchTypeView = (TextView) contentView.findViewById(R.id.tv_face_login_switch_login_type);
        loginDescView = (TextView) contentView.findViewById(R.id.tv_face_login_desc);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_face_login;
    }

    @Override
    public TextView getLoginDescView() {
        return loginDescView;
    }

    @Override
    public TextView getSwitchLoginTypeView() {
        return switchTypeView;
    }

    /**
     * Finishes this page when the result screen has switched to another login type or confirmed a
     * lock, so going back does not return to face login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        if ("event_face_login_verify_result_switch_type".equals(event.name)) {
            finish();
        }
    }
}
