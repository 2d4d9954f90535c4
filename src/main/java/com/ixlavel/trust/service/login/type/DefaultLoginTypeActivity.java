/*
 * Shows the signed-in user's available login types as a list and lets a tap make one of them the
 * default. The view model supplies the list through LiveData. The adapter binds each integer type
 * to a name, an optional note and a check mark. Every read and write of the default goes through
 * the LoginTypeManager singleton, so the check mark follows what is stored there.
 */
package com.ixlavel.trust.service.login.type;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.login.type.constant.LoginTypeConstants;
import com.renvonia.common.adapter.BaseListAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.zallara.ff.base.page.BizActivity;

import java.util.List;

public class DefaultLoginTypeActivity extends BizActivity<DefaultLoginTypeViewModel> {

    private ListView listView;
    private BaseListAdapter<Integer> adapter;

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        setTitle("默认登录方式");
        // Rows are integer login type codes from LoginTypeConstants; the adapter starts empty and
        // receives data only from the observer in onViewModelObserver.
        adapter = new BaseListAdapter<Integer>(getContext(), R.layout.view_default_login_type_list_item) {
            @Override
            protected void convert(int position, ViewHolder holder, Integer itemData) {
                if (itemData == null) {
                    return;
                }
                holder.setText(R.id.tv_default_login_type_list_item_name, LoginTypeManager.getInstance().getLoginTypeName(itemData));
                TextView descView = holder.findView(R.id.tv_default_login_type_list_item_desc);
                // The comparison unboxes itemData, which works here because null items returned
                // above. Password rows hide the description, and every other type shows a note
                // that the setting applies to this device only.
                if (itemData == LoginTypeConstants.TYPE_PASSWORD) {
                    descView.setVisibility(View.GONE);
                } else {
                    descView.setText("（仅对本机有效）");
                    descView.setVisibility(View.VISIBLE);
                }
                // Recomputed on every bind, so after notifyDataSetChanged the check mark moves.
                // Example: available [1, 2, 3] with nothing stored gives default 3; tapping row 2
                // stores 2 and the rebind checks row 2.
                int defaultType = LoginTypeManager.getInstance().getDefaultLoginType();
                holder.setVisibility(R.id.iv_default_login_type_list_item_selected, itemData == defaultType ? View.VISIBLE : View.GONE);
                holder.getView().setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // defaultType is the value captured when this row was bound, so tapping
                        // the row that is already the default does nothing.
                        if (defaultType == itemData) {
                            return;
                        }
                        LoginTypeManager.getInstance().setDefaultLoginType(itemData);
                        notifyDataSetChanged();
                    }
                });
            }
        };
        // Needs listView to have been assigned in bindView before this runs.
        listView.setAdapter(adapter);
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().loginTypes.observe(this, new Observer<List<Integer>>() {
            @Override
            public void onChanged(@Nullable List<Integer> loginTypes) {
                if (loginTypes != null && !loginTypes.isEmpty()) {
                    adapter.setData(loginTypes);
                }
            }
        });
    }

    @Override
    public void bindView(View view) {
        listView = findViewById(R.id.lv_default_login_type_login_types);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_default_login_type;
    }
}
