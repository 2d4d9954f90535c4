/*
 * Builds a MessageDialog with a title, a message, a cancel button and a confirm button. It checks
 * that build() shows the dialog, that the buttons carry their default labels, and that each click
 * runs its onClick. The dialog closes only when onClick returns true. Confirm returns false, so
 * the dialog stays open. Cancel returns CancelButton's own result, which removes it.
 */
package com.zallara.ff.base.page.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renvonia.common.base.page.Dismissible;
import com.zallara.ff.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    @Test
    public void buttonsReachTheirCallbacksAndDecideDismissal() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final List<String> clicks = new ArrayList<>();

        MessageDialog dialog = MessageDialog.createBuilder(activity)
                .setTitle("提示")
                .setMessage("确认提交吗？")
                .setButtons(new MessageDialog.CancelButton() {
                    @Override
                    public boolean onClick(Dismissible d) {
                        clicks.add("cancel");
                        // Keeps CancelButton's default result, which here closes the dialog.
                        return super.onClick(d);
                    }
                }, new MessageDialog.ConfirmButton() {
                    @Override
                    public boolean onClick(Dismissible d) {
                        clicks.add("confirm");
                        // Stays open: only a true result dismisses.
                        return false;
                    }
                }).build();
        // build() shows the dialog; idling lets the fragment transaction finish before isShowing
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());

        TextView confirm = dialog.getDialog().findViewById(R.id.dialog_btn_right);
        TextView cancel = dialog.getDialog().findViewById(R.id.dialog_btn_left);
        // No labels were passed to the builder, so these are the default texts: confirm on the
        // right, cancel on the left.
        assertEquals("确定", confirm.getText().toString());
        assertEquals("取消", cancel.getText().toString());

        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());

        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The order of clicks is recorded, which shows the first click ran confirm's onClick even
        // though the dialog stayed open.
        assertEquals(List.of("confirm", "cancel"), clicks);
        // isAdded false means the fragment was removed, not only its dialog hidden.
        assertFalse(dialog.isAdded());
    }
}
