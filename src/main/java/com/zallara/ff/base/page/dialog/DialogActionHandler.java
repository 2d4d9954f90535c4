/*
 * Implements the shared message-dialog contract by building this package's MessageDialog.
 * showChoiceDialog turns each label into a button that, when clicked, runs the route at the same
 * index through Router. The button's default click result then closes the dialog. showMessage
 * shows a plain message with the default single confirm button. Every dialog is shown for the
 * activity passed to the constructor.
 */
package com.zallara.ff.base.page.dialog;

import androidx.fragment.app.FragmentActivity;

import com.renvonia.common.base.page.Dismissible;
import com.renvonia.common.router.Router;
import com.syvilor.common.util.StringUtils;

public class DialogActionHandler implements com.renvonia.common.base.page.MessageDialog {

    private FragmentActivity activity;

    public DialogActionHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showChoiceDialog(final String title, final CharSequence message, final String[] labels, final String[] routes) {
        // Only one or two labels produce a dialog. Zero labels, zero routes, or three or more
        // labels show nothing.
        if (labels.length != 0 && routes.length != 0) {
            // Each route is read at the same index as its label, so routes needs at least as many
            // entries as labels.
            if (labels.length == 1) {
                MessageDialog.createBuilder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setButtons(new MessageDialog.DefaultDialogButton(labels[0]) {
                            @Override
                            public boolean onClick(Dismissible dialog) {
                                // An empty route makes the button only close the dialog.
                                // super.onClick returns true, which tells MessageDialog to
                                // dismiss.
                                if (StringUtils.isNotEmpty(routes[0])) {
                                    Router.execute(routes[0]);
                                }
                                return super.onClick(dialog);
                            }
                        }).build();
            } else if (labels.length == 2) {
                MessageDialog.createBuilder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setButtons(new MessageDialog.DefaultDialogButton(labels[0]) {
                            @Override
                            public boolean onClick(Dismissible dialog) {
                                if (StringUtils.isNotEmpty(routes[0])) {
                                    Router.execute(routes[0]);
                                }
                                return super.onClick(dialog);
                            }
                        }, new MessageDialog.DefaultDialogButton(labels[1]) {
                            @Override
                            public boolean onClick(Dismissible dialog) {
                                if (StringUtils.isNotEmpty(routes[1])) {
                                    Router.execute(routes[1]);
                                }
                                return super.onClick(dialog);
                            }
                        }).build();
            }
        }
    }

    @Override
    public void showMessage(CharSequence message) {
        // With no buttons set, MessageDialog falls back to one confirm button that dismisses.
        MessageDialog.createBuilder(activity)
                .setMessage(message)
                .build();
    }
}
