/*
 * Bottom-anchored dialog with save, don't-save and cancel buttons. The host sets a
 * PromptSaveListener and shows the dialog with showSaveDialog. Each button tap reports the
 * matching callback and then closes the dialog.
 */
package com.ixlavel.trust.mine.realname.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.mine.R;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.ScreenUtils;
import com.zallara.ff.base.page.BizDialogFragment;
import com.zallara.ff.base.page.BizViewModel;

public class PromptSaveDialog extends BizDialogFragment<BizViewModel>
{
    private TextView saveButton;
    private TextView notSaveButton;
    private TextView cancelButton;
    /**
     * Optional; without it a tap still dismisses the dialog.
     */
    private PromptSaveListener callback;

    @Override
    public int getLayoutId()
    {
        return R.layout.dialog_prompt_save;
    }

    public void showSaveDialog(FragmentActivity act)
    {
        showFor(act);
    }

    public void setCallback(PromptSaveListener callback)
    {
        this.callback = callback;
    }

    @Override
    public void bindView(View view)
    {
        saveButton = (TextView) findViewById(R.id.tv_prompt_save_save);
        notSaveButton = (TextView) findViewById(R.id.tv_prompt_save_not_save);
        cancelButton = (TextView) findViewById(R.id.tv_prompt_save_cancel);
    }

    @Override
    public void afterViewBind(View view, @Nullable Bundle savedInstanceState)
    {
        // A back press can close the dialog without calling any PromptSaveListener method.
        setCancelable(true);
        saveButton.setOnClickListener(clickListener);
        notSaveButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    @Override
    public void onViewModelObserver()
    {
    }

    /**
     * Window settings are applied here, once the dialog exists: the DialogBottomAnim animation
     * style, bottom gravity and a width equal to the screen width. A missing window is skipped.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null)
        {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.windowAnimations = R.style.DialogBottomAnim;
            layoutParams.gravity        = Gravity.BOTTOM;
            layoutParams.width          = ScreenUtils.getScreenWidth(getContext());
        }
    }


    private DebounceClickListener clickListener = new DebounceClickListener()
    {
        @Override
        public void onDebouncedClick(View v)
        {
            // Dispatch compares the clicked view with each button field, so a tap on any other
            // view only dismisses.
            if (callback != null)
            {
                if (v == saveButton)
                {
                    callback.onSave();
                }
                else if (v == notSaveButton)
                {
                    callback.onNotSave();
                }
                else if (v == cancelButton)
                {
                    callback.onCancel();
                }
            }
            // Dismiss runs after the callback, so the callback runs while the dialog is still
            // showing.
            dismiss();
        }
    };

    public interface PromptSaveListener
    {
        void onSave();

        void onNotSave();

        void onCancel();
    }
}
