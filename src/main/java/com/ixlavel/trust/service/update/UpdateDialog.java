/*
 * Update prompt dialog driven by UpdateViewModel. bindView looks up the views, afterViewBind wires
 * the buttons, and onViewModelObserver reacts to three LiveData streams: update info, download
 * progress and the dismiss signal. Pressing the update button turns it into a cancel button and
 * starts the download. In a forced update the dialog cannot be cancelled and has no close button,
 * and the process exits once the download succeeds or fails.
 */
package com.ixlavel.trust.service.update;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.update.data.model.UpdateInfo;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.page.BizDialogFragment;

public class UpdateDialog extends BizDialogFragment<UpdateViewModel> {

    private TextView versionText;

    private TextView contentText;

    private ProgressBar progressBar;

    private TextView updateButton;

    private ImageView closeButton;

    /**
     * Switches the update button to its cancel state after a download starts. During a forced
     * update it is greyed with color_09 and disabled, so the download cannot be stopped.
     */
    private void setupCancelButton() {
        updateButton.setText("取消");
        UpdateViewModel viewModel = getViewModel();
        if (viewModel.forceUpdate) {
            updateButton.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_09));
            updateButton.setEnabled(false);
        } else {
            updateButton.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_07));
            updateButton.setEnabled(true);
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels the request before dismissing, so the download stops together with
                    // the dialog.
                    getViewModel().cancelDownload();
                    dismiss();
                }
            });
        }
    }

    /**
     * Shows the dialog on the given activity immediately and then returns it; UpdateCheckerImpl's
     * dialog factory uses the returned object as its Dismissible.
     */
    static UpdateDialog newInstance(FragmentActivity activity) {
        UpdateDialog updateDialog = new UpdateDialog();
        updateDialog.showFor(activity);
        return updateDialog;
    }

    @Override
    public void afterViewBind(View view, @Nullable Bundle savedInstanceState) {
        updateButton.setText("立即升级");
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupCancelButton();
                getViewModel().downloadApk();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void bindView(View view) {
        versionText = findViewById(R.id.tv_update_version);
        contentText = findViewById(R.id.tv_update_content);
        progressBar = findViewById(R.id.pb_update_download_progress);
        updateButton = findViewById(R.id.tv_update_update);
        closeButton = findViewById(R.id.iv_update_close);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_update;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Taps outside the dialog never close it, forced or not; back-key cancelling is set
        // separately through setCancelable.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onViewModelObserver() {
        ((UpdateViewModel) getViewModel()).updateInfoData.observe(this, new Observer<UpdateInfo>() {
            @Override
            public void onChanged(@Nullable UpdateInfo updateInfo) {
                // Null, meaning nothing was cached, leaves the views as laid out.
                if (updateInfo != null) {
                    boolean force = ((UpdateViewModel) getViewModel()).forceUpdate;
                    // A forced update blocks cancelling, hides the close button and shows
                    // forceUpdateContent instead of updateContent.
                    setCancelable(!force);
                    closeButton.setVisibility(force ? View.GONE : View.VISIBLE);
                    contentText.setText(force ? updateInfo.forceUpdateContent : updateInfo.updateContent);
                    // For versionName "2.1.0" the label reads "V2.1.0".
                    String version = "V" + updateInfo.versionName;
                    versionText.setText(version);
                }
            }
        });
        ((UpdateViewModel) getViewModel()).downloadProgress.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer progress) {
                if (progress != null) {
                    progressBar.setProgress(progress);
                }
            }
        });
        ((UpdateViewModel) getViewModel()).dismissEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean destroy) {
                // The value is forceUpdate. True ends the process 1500 ms later, false just closes
                // the dialog, and null is ignored.
                if (destroy != null) {
                    if (destroy) {
                        closeButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.exit(0);
                            }
                        }, 1500);
                    } else {
                        dismiss();
                    }
                }
            }
        });
    }
}
