/*
 * Turns the title of a web activity into a drop-down menu of page-supplied options. handle checks
 * the options, builds the popup and its list through setupMenu, and binds a click on the title's
 * left container that refills and opens the list. Picking an option records its index in the
 * shared data, writes the title and sends the chosen code back through the same callback. The
 * title click relies on setupMenu having filled both fields first; the title bar is hidden while
 * the popup is open and shown again on dismiss.
 */
package com.zallara.base.web.action;

import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvonia.common.adapter.BaseListAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.base.page.TitleBar;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.zallara.ff.base.R;
import com.zallara.ff.base.bean.SelectionData;
import com.zallara.ff.base.bean.SelectionData.ItemOption;
import com.zallara.ff.base.bean.SelectionData.SelectItem;
import com.zallara.ff.base.page.theme.PageColors;
import com.zallara.ff.base.page.theme.PageStyle;
import com.zallara.ff.base.page.theme.PageTextSizes;
import com.zallara.ff.base.page.views.MenuPopupWindow;
import com.zallara.ff.base.web.biz.activity.BaseWebViewActivity;
import com.zallara.ff.base.web.handler.BaseWebHandler;
import com.zallara.ff.base.webview.TitleBarHost;

import java.util.ArrayList;

import app.jsbridge.callback.JsCallback;

/**
 * 页面标题下拉框回调事件
 */
public class TitleMenuAction extends BaseWebHandler<SelectionData> {
    /**
     * Built in setupMenu and reused by the title click listener and item clicks; each handle call
     * replaces them.
     */
    private MenuPopupWindow menuPopup;
    private BaseListAdapter<ItemOption> menuAdapter;

    /**
     * The title starts as the name at data.selected, so selected must index into items: selected 1
     * with three items shows the second name.
     */
    private void setupMenu(final TitleBarHost host, final TitleBar titleBar, final SelectionData data, final JsCallback callback) {
        BaseWebViewActivity activity = (BaseWebViewActivity) host.getActivity();
        titleBar.setMenuTitle(data.items.get(data.selected).name);
        titleBar.setVisible(true);

        // Title bar styles that are not light get a white menu widget.
        if (!PageStyle.getInstance().isLightTitleBar()) {
            titleBar.setMenuWidgetColor(Color.WHITE);
        }
        View content = activity.getLayoutInflater().inflate(R.layout.yy_title_menu_list_layout, null, false);
        // The popup fills the screen and is focusable and outside-touchable, so an outside touch
        // or a back press can dismiss it.
        menuPopup = new MenuPopupWindow(content, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        menuPopup.setBackgroundDrawable(host.getContext().getResources().getDrawable(R.drawable.background_stroke_gray));
        menuPopup.setAnimationStyle(R.style.PopupNoAnim);
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);

        // Every dismissal, whether from an item pick, a tap on the content or an outside touch,
        // shows the title bar again, undoing the hide done before showing.
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleBar.setVisible(true); // 显示抬头
            }
        });
        ListView lv = (ListView) content.findViewById(R.id.listView);
        lv.setDivider(new ColorDrawable(PageColors.getInstance().getDividerColor()));
        lv.setDividerHeight(1);
        // The adapter is stored in the field so the item click and the title listener can reach
        // it.
        lv.setAdapter(menuAdapter = new BaseListAdapter<ItemOption>(host.getContext(), R.layout.view_title_menu_item) {
            @Override
            protected void convert(int position, ViewHolder holder, ItemOption item) {
                TextView textView = (TextView) holder.findView(R.id.textView);
                textView.setTextSize(PageTextSizes.getInstance().getBodySize());
                textView.setText(item.name);
                View imageView = holder.findView(R.id.imageView);
                // The check mark follows the title's current text, not data.selected: the item
                // whose name equals the shown title gets the mark and the primary color, and every
                // other item gets the secondary text color.
                if (item.name.contentEquals(titleBar.getTitleView().getText())) {
                    imageView.setVisibility(View.VISIBLE);
                    textView.setTextColor(PageColors.getInstance().getPrimaryColor());
                } else {
                    textView.setTextColor(PageColors.getInstance().getSubTextColor());
                    imageView.setVisibility(View.GONE);
                }
            }
        });

        // A tap on the content area outside the list rows closes the menu.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuPopup.dismiss();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // data.selected records the pick, status 0 and the chosen code go back through the
                // callback first given to handle, the title shows the new name, and the popup
                // closes.
                data.selected = position;
                ItemOption selectedItem = (ItemOption) menuAdapter.getItem(position);
                returnWithModel(callback, new SelectItem(0, selectedItem.code));
                titleBar.setMenuTitle(selectedItem.name);
                menuPopup.dismiss();
            }
        });
    }

    @NonNull
    @Override
    protected JsCallback handle(final TitleBarHost host, final JsCallback callback, final SelectionData data) {
        // Null data or an empty options list is invalid parameters, checked before any view is
        // built.
        ArrayList<ItemOption> items = data == null ? null : data.items;
        if (items == null || items.isEmpty()) {
            return returnInvalidParams(callback);
        }

        if (host.getActivity() instanceof BaseWebViewActivity) {
            final TitleBar titleBar = ((BaseWebViewActivity) host.getActivity()).getTitleBar();
            setupMenu(host, titleBar, data, callback);
            // The debounced click hides the title bar, clears the adapter and refills it from
            // data.items, then drops the popup below the left container.
            titleBar.getLeftContainer().setOnClickListener(new DebounceClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    titleBar.setVisible(false);
                    menuAdapter.clear();
                    menuAdapter.addAll(data.items);
                    menuAdapter.notifyDataSetChanged();
                    menuPopup.showAsDropDown(titleBar.getLeftContainer());
                }
            });

            // The first reply carries status 0 and the code of the item at data.selected; later
            // picks answer through the item click listener.
            return returnWithModel(callback, new SelectItem(0, items.get(data.selected).code));
        }
        // Hosts that are not web activities get an invalid-parameters reply here, not a failure
        // reply.
        return returnInvalidParams(callback);
    }
}
