package com.ixlavel.trust.mine.password.gesture;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.page.BizViewModel;

/**
 * A new pattern is drawn twice. The first drawing is kept until the second matches it, and only
 * then is the pattern saved for the signed-in phone.
 */
public class SetGesturePwdViewModel extends BizViewModel {

    private String firstPwd;

    MutableLiveData<String> tipMessage = new MutableLiveData<>();

    MutableLiveData<String> errorMessage = new MutableLiveData<>();

    /**
     * The first drawing, or null while none is kept; the indicator shows it.
     */
    MutableLiveData<String> firstPattern = new MutableLiveData<>();

    @Override
    protected void reloadData() {

    }

    @Override
    public void observe() {
        restart();
    }

    void restart() {
        firstPwd = null;
        firstPattern.setValue(null);
        tipMessage.setValue("绘制解锁图案");
    }

    void onPatternDrawn(String pwd) {
        // Four points give "a,b,c,d", seven characters, as in VerifyGesturePwdViewModel.
        if (pwd.length() < 7) {
            errorMessage.setValue("最少连接4个点，请重新输入");
        } else if (firstPwd == null) {
            firstPwd = pwd;
            firstPattern.setValue(pwd);
            tipMessage.setValue("请再次绘制解锁图案");
        } else if (StringUtils.isEqual(firstPwd, pwd)) {
            ServiceLocator.get(GesturePwdOperations.class).saveGesturePwd(pwd);
            viewState.postResultCode(Activity.RESULT_OK);
        } else {
            errorMessage.setValue("与上次绘制不一致，请重新绘制");
        }
    }
}
