/*
 * Shows the user's verified identity details and lets them set or change their natural identity.
 * infoLiveData fills the name, sex, card number, expiry and identity rows, and stores
 * naturalIdentity, the selected code and verifyType in fields. Tapping the identity row loads
 * options into itemsLiveData, whose observer opens a radio dialog preselected from selectedValue.
 * The dialog confirm and the action button both send the choice through submitDeclaration, so
 * infoLiveData must fill the fields before either sends current values.
 */
package com.ixlavel.trust.mine.realname;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.view.PreferenceView;
import com.ixlavel.trust.base.view.dialog.Option;
import com.ixlavel.trust.base.view.dialog.RadioBottomDialog;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.realname.model.IdCardInfo;
import com.renvonia.common.base.page.Dismissible;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

import java.util.List;

public class IdentityInfoActivity extends BizActivity<IdentityInfoViewModel> {
    private PreferenceView nameView;
    private PreferenceView sexView;
    private PreferenceView idCardView;
    private PreferenceView expirationView;
    private PreferenceView natureView;
    private ShapeButton actionButton;
    private RelativeLayout declareLayout;
    /**
     * Display text of the current identity; the action button sends it as is.
     */
    private String naturalIdentity;
    /**
     * Code of the current identity, used to find the preselected option.
     */
    private String selectedValue;

    /**
     * Taken from stateTaxpayer when info arrives, set to 1 by the action button, and passed with
     * each submission.
     */
    private int verifyType;

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        setTitle("实名认证");
        nameView.useNoIconLayout();
        sexView.useNoIconLayout();
        idCardView.useNoIconLayout();
        // Reset to empty so indexOfItem gets a non-null value before any info arrives.
        selectedValue = "";

        natureView.useArrowLayout();
        natureView.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // No options are shown here; the dialog opens once itemsLiveData delivers them.
                getViewModel().loadItems();
            }
        });
        actionButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Because the field persists, any later dialog submission also sends 1 unless new
                // info resets it.
                verifyType = 1;
                // Submits the identity text held from the last info with the flag true; the dialog
                // path passes false.
                getViewModel().submitDeclaration(naturalIdentity, verifyType, true);
            }
        });
    }

    @Override
    public void bindView(View rootView) {
        nameView = (PreferenceView) findViewById(R.id.pv_identity_info_name);
        sexView = (PreferenceView) findViewById(R.id.pv_identity_info_sex);
        idCardView = (PreferenceView) findViewById(R.id.pv_identity_info_id_card);
        expirationView = (PreferenceView) findViewById(R.id.pv_identity_info_expiration_date);
        natureView = (PreferenceView) findViewById(R.id.pv_identity_info_natural_identity);
        actionButton = (ShapeButton) findViewById(R.id.btn_action);
        declareLayout = (RelativeLayout) findViewById(R.id.rl_declare);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_identity_info;
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().infoLiveData.observe(this, new Observer<IdCardInfo>() {
            @Override
            public void onChanged(@Nullable final IdCardInfo idCardInfo) {
                if (idCardInfo != null) {
                    nameView.setInfoText(idCardInfo.userName);
                    sexView.setInfoText(idCardInfo.sex);
                    idCardView.setInfoText(idCardInfo.certNo);
                    final IdCardInfo.IdCardValidDate idCardValidDate = idCardInfo.idcardValidDate;
                    // With no valid-date block, the expiry row is left untouched.
                    if (idCardValidDate != null) {
                        // An invalid date turns the row into a tappable link to the page given in
                        // url, shown in color_11; a valid date makes it plain and disabled.
                        if (idCardValidDate.invalid) {
                            expirationView.setInfoColor(UICompatUtils.getColor(getContext(), R.color.color_11));
                            expirationView.useArrowLayout();
                            expirationView.setOnClickListener(new DebounceClickListener() {
                                @Override
                                public void onDebouncedClick(View v) {
                                    RouterNavigator.navigateForResult(getActivity(), idCardValidDate.url, new RouterResultCallback() {
                                        @Override
                                        public void onActivityResult(FragmentActivity fragmentActivity, int requestCode, int resultCode, Intent data) {
                                            // Only a RESULT_OK return asks the view model to
                                            // refresh; any other result leaves the shown info as
                                            // is.
                                            if (resultCode == RESULT_OK) {
                                                getViewModel().refresh();
                                            }
                                        }
                                    });
                                }
                            });
                            expirationView.setEnabled(true);
                        } else {
                            expirationView.setInfoColor(UICompatUtils.getColor(getContext(), R.color.color_03));
                            expirationView.useNoIconLayout();
                            expirationView.setOnClickListener(null);
                            expirationView.setEnabled(false);
                        }
                        expirationView.setInfoText(idCardValidDate.value);
                    }
                    naturalIdentity = idCardInfo.naturalIdentity;

                    // An empty identity shows the prompt text in the same color_11 used for an
                    // invalid expiry.
                    if (StringUtils.isEmpty(naturalIdentity)) {
                        natureView.setInfoColor(UICompatUtils.getColor(getContext(), R.color.color_11));
                        natureView.setInfoText("请填写");
                    } else {
                        natureView.setInfoColor(UICompatUtils.getColor(getContext(), R.color.color_03));
                        natureView.setInfoText(naturalIdentity);
                    }
                    selectedValue = idCardInfo.naturalIdentityCode;

                    // The same value becomes verifyType. A stateTaxpayer of 1 hides the
                    // declaration block, and any other value shows it.
                    verifyType = idCardInfo.stateTaxpayer;
                    if (idCardInfo.stateTaxpayer == 1) {
                        declareLayout.setVisibility(View.GONE);
                    } else {
                        declareLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        getViewModel().itemsLiveData.observe(this, new Observer<List<Option>>() {
            @Override
            public void onChanged(@Nullable List<Option> options) {
                // A null or empty list opens no dialog.
                if (options != null && !options.isEmpty()) {
                    RadioBottomDialog.newBuilder(getActivity())
                            .setOptionsAndSelection(getViewModel().indexOfItem(selectedValue), options, new RadioBottomDialog.RadioBottomListener() {
                                @Override
                                public void onConfirm(Dismissible dialog, int index, Option option) {
                                    if (option != null) {
                                        // Submits the option's desc text, not its code, with the
                                        // flag false and the current verifyType.
                                        getViewModel().submitDeclaration(option.desc, verifyType, false);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            })
                            .build();
                }
            }
        });
    }

}
