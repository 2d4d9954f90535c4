/*
 * Skip button of the tip dialog. It only changes the text color, so a click keeps the inherited
 * default behaviour.
 */
package com.ixlavel.trust.mine.password.login;

import com.ixlavel.trust.mine.R;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.page.dialog.MessageDialog;

class SkipPwdAction extends MessageDialog.DefaultDialogButton {
    final PwdTipDialogFactory factory;

    SkipPwdAction(PwdTipDialogFactory factory, String text) {
        super(text);
        this.factory = factory;
    }

    @Override
    public int getTextColor() {
        // Resolved against the tip dialog's activity each time the color is requested.
        return UICompatUtils.getColor(factory.callback.activity, R.color.color_03);
    }
}
