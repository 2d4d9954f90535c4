/*
 * Takes the new phone number, reached with a token from either face verification or old-phone
 * verification. A click checks the number's format locally, then the view model checks it with the
 * server and sends an SMS code; the two LiveData observers chain these steps. Once a send token
 * arrives, ChangePhoneActivity opens for a result, and a RESULT_OK there is passed back while this
 * screen closes.
 */
package com.ixlavel.trust.mine.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.mine.R;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.PhoneUtils;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

public class InputNewPhoneActivity extends BizActivity<InputNewPhoneViewModel> {

    private CommonInputView phoneInput;
    private ShapeButton nextButton;

    /**
     * Each factory puts only one of the two token extras; the view model reads both and passes
     * them on as they are.
     */
    public static Intent getIntentFromFaceVerify(Context context, String token) {
        Intent intent = new Intent(context, InputNewPhoneActivity.class);
        intent.putExtra("faceVerifyToken", token);
        return intent;
    }

    public static Intent getIntentFromOldPhoneVerify(Context context, String token) {
        Intent intent = new Intent(context, InputNewPhoneActivity.class);
        intent.putExtra("oldPhoneVerifyToken", token);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_new_phone;
    }

    @Override
    public void bindView(View view) {
        phoneInput = findViewById(R.id.input_input_new_phone_new_phone);
        nextButton = findViewById(R.id.btn_input_new_phone_next);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        setTitle("更换手机号");
        phoneInput.requestInputFocus();
        phoneInput.setOnEditTextListener(new CommonInputView.OnEditTextListener() {
            @Override
            public void beforeTextChanged(CommonInputView inputView, CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(CommonInputView inputView, Editable s) {
                // Only emptiness is checked while typing; the number's format is checked on click.
                nextButton.setEnabled((s != null) && (s.length() > 0));
            }

            @Override
            public void onFocusChange(CommonInputView inputView, boolean hasFocus) {

            }
        });
        phoneInput.setOnKeyboardStateListener(new CommonInputView.KeyboardStateListener() {
            @Override
            public void onKeyboardShown() {
                phoneInput.reshowKeyboard();
            }
        });

        nextButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                String phone = phoneInput.getTextValue();
                // A number that fails PhoneUtils.isMobilePhone never reaches the server, and the
                // input shows an error hint instead.
                if (PhoneUtils.isMobilePhone(phone)) {
                    getViewModel().submitNewPhone(phone);
                } else {
                    phoneInput.setErrorHint("手机号有误");
                }
            }
        });
    }


    @Override
    public void onViewModelObserver() {
        getViewModel().phoneChecked.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean valid) {
                // The server accepted the number, so the SMS code is sent next; null or false is
                // ignored.
                if (valid != null && valid) {
                    getViewModel().sendNewPhoneCode();
                }
            }
        });

        getViewModel().newPhoneToken.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String token) {
                // An empty token opens nothing. The next screen gets the checked phone, the scene
                // code used for the send, this send token and both verification tokens.
                if (StringUtils.isNotEmpty(token)) {
                    RouterNavigator.startActivityForResultDefault(getActivity(),
                            ChangePhoneActivity.getIntent(getContext(),
                                    getViewModel().getNewPhone(),
                                    getViewModel().getSceneCode(),
                                    token,
                                    getViewModel().getFaceVerifyToken(),
                                    getViewModel().getOldPhoneVerifyToken()),
                            new RouterResultCallback() {
                                @Override
                                public void onActivityResult(FragmentActivity activity, int requestCode,
                                                             int resultCode, Intent data) {
                                    // Any other result code keeps this screen open. RESULT_OK is
                                    // forwarded so the screen that opened this one can close as
                                    // well.
                                    if (resultCode == Activity.RESULT_OK) {
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                }
                            });
                }
            }
        });
    }
}
