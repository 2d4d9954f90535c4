/*
 * Static helpers that configure and build bottom list dialogs and message dialogs for a
 * FragmentActivity, plus one image dialog. Each helper creates a fresh builder from the activity,
 * applies a title, message, items or buttons, and returns the result of build. The offline-tip
 * helper is the only one with shared state: a static reference that keeps a single such dialog at
 * a time, replaced on each call and cleared by its confirm button.
 */
package com.ixlavel.trust.base.view.dialog;

import android.text.TextPaint;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.base.R;
import com.renvonia.common.base.page.Dismissible;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.html.HtmlText;
import com.zallara.ff.base.page.dialog.BottomListDialog;
import com.zallara.ff.base.page.dialog.MessageDialog;
import com.zallara.ff.base.router.RouterNavigator;

import java.util.List;

/**
 * 简单的弹窗,如列表弹窗, 信息确认框等
 */
public class Dialogs {

    /**
     * Holds the offline-tip dialog last built by showOfflineTipDialog, or null once its confirm
     * button has run.
     */
    private static MessageDialog offlineTipDialog;

    /**
     * Passes the caller's selected index, items and listener straight to setItems; no title is
     * set.
     */
    public static BottomListDialog showSelectDialog(FragmentActivity activity,
                                                    int selectedIndex,
                                                    List<? extends Object> displayList,
                                                    BottomListDialog.ItemSelectListener itemSelectListener) {
        return BottomListDialog.createBuilder(activity)
                .setItems(selectedIndex, displayList, itemSelectListener)
                .build();
    }

    /**
     * Same as showSelectDialog, with the title applied before the items.
     */
    public
    static BottomListDialog showTitledSelectDialog(FragmentActivity activity, String title,
                                                   int selectedIndex,
                                                   List<? extends Object> displayList,
                                                   BottomListDialog.ItemSelectListener itemSelectListener) {
        return BottomListDialog.createBuilder(activity)
                .setTitle(title)
                .setItems(selectedIndex, displayList, itemSelectListener)
                .build();
    }

    /**
     * Titled list without a caller-chosen selection: -1 is passed as the selected index.
     */
    public static BottomListDialog showTitledListDialog(FragmentActivity activity, String title,
                                                        List<? extends Object> displayList, BottomListDialog.ItemSelectListener itemSelectListener) {
        return BottomListDialog.createBuilder(activity)
                .setTitle(title)
                .setItems(-1, displayList, itemSelectListener)
                .build();
    }

    /**
     * Untitled counterpart of showTitledListDialog, also passing -1 as the selected index.
     */
    public static BottomListDialog showListDialog(FragmentActivity activity,
                                                  List<? extends Object> displayList,
                                                  BottomListDialog.ItemSelectListener itemSelectListener) {
        return BottomListDialog.createBuilder(activity)
                .setItems(-1, displayList, itemSelectListener)
                .build();
    }

    /**
     * The message may carry links: a tapped link's url is handed to RouterNavigator with this
     * activity as context, and the link paint is recoloured with color_07 resolved against the
     * activity.
     */
    public static MessageDialog showLinkMessageDialog(FragmentActivity activity, String title, String content, MessageDialog.DialogButton... buttons) {
        return MessageDialog.createBuilder(activity)
                .setTitle(title)
                .setMessage(content)
                .setTextClickListener(new HtmlText.LinkClickListener() {
                    @Override
                    public void onLinkClick(String url) {
                        RouterNavigator.navigateInContext(activity, url);
                    }
                })
                .setTextStyle(new HtmlText.TextPaintStyler() {
                    @Override
                    public void applyStyle(TextPaint paint) {
                        paint.setColor(UICompatUtils.getColor(activity, R.color.color_07));
                    }
                })
                .setButtons(buttons)
                .build();
    }


    /**
     * Delegates to ImageDialog's builder, whose build shows the dialog for the activity and marks
     * it non-cancelable.
     */
    public static ImageDialog showImageDialog(FragmentActivity activity, String imgUrl) {
        return ImageDialog.newBuilder(activity)
                .setImageUrl(imgUrl)
                .build();
    }


    /**
     * 下线提示弹窗
     */
    public static MessageDialog showOfflineTipDialog(FragmentActivity activity, String content, final View.OnClickListener clickListener) {
        // Dismissing the previous instance first means repeated calls, such as two offline notices
        // in a row, leave only the newest one referenced and open.
        if (null != offlineTipDialog) {
            offlineTipDialog.dismiss();
        }
        offlineTipDialog = MessageDialog.createBuilder(activity)
                .setTitle("下线提示")
                .setContentSize(16)
                .setMessage(content)
                .setButtons(new MessageDialog.ConfirmButton() {
                    @Override
                    public boolean onClick(Dismissible dialog) {
                        // The listener receives null instead of a view, so it must not depend on
                        // its argument and must itself be non-null; clearing the static reference
                        // leaves the next call nothing to dismiss.
                        clickListener.onClick(null);
                        offlineTipDialog = null;
                        return true;
                    }
                })
                .build();

        // Applied to the built instance before it is returned, so the offline notice is
        // non-cancelable while the other helpers leave cancelability to MessageDialog.
        offlineTipDialog.setCancelable(false);
        return offlineTipDialog;
    }

    /**
     * The resource is resolved through the activity before building, so an unknown id throws here
     * from getString rather than later inside the dialog.
     */
    public static MessageDialog showResMessageDialog(FragmentActivity activity, int stringResId, MessageDialog.DialogButton... buttons) {
        return MessageDialog.createBuilder(activity)
                .setMessage(activity.getString(stringResId))
                .setButtons(buttons)
                .build();
    }

    /**
     * Accepts any CharSequence, which lets callers pass styled text such as the value
     * showStyledMessageDialog builds.
     */
    public static MessageDialog showMessageDialog(FragmentActivity activity, CharSequence content, MessageDialog.DialogButton... buttons) {
        return MessageDialog.createBuilder(activity)
                .setMessage(content)
                .setButtons(buttons)
                .build();
    }

    /**
     * Titled variant of showResMessageDialog, resolving the resource the same way.
     */
    public static MessageDialog showTitledResMessageDialog(FragmentActivity activity, String title, int stringResId,
                                                           MessageDialog.DialogButton... buttons) {
        return MessageDialog.createBuilder(activity)
                .setTitle(title)
                .setMessage(activity.getString(stringResId))
                .setButtons(buttons)
                .build();
    }

    /**
     * Titled variant of showMessageDialog; the title is a plain String while the content may be
     * styled.
     */
    public static MessageDialog showTitledMessageDialog(FragmentActivity activity, String title, CharSequence content,
                                                        MessageDialog.DialogButton... buttons) {
        return MessageDialog.createBuilder(activity)
                .setTitle(title)
                .setMessage(content)
                .setButtons(buttons)
                .build();
    }

    /**
     * The plain content is turned into HtmlText's sized bold form with colour #333333, size
     * argument 32 and flag true before it becomes the message.
     */
    public static MessageDialog showStyledMessageDialog(FragmentActivity activity, String content, MessageDialog.DialogButton... buttons) {
        return MessageDialog.createBuilder(activity)
                .setMessage(HtmlText.sizedHtmlWithBold(content, "#333333", 32, true))
                .setButtons(buttons)
                .build();
    }
}
