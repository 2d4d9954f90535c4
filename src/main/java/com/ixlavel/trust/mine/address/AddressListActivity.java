/*
 * Shows the user's saved addresses in a list and lets each row be edited. The view model's address
 * LiveData feeds the adapter. Tapping a row's edit area opens EditAddressActivity for that
 * address. A RESULT_OK return starts a fresh load, which refreshes the list through the same
 * LiveData.
 */
package com.ixlavel.trust.mine.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.address.api.model.AddressListResponse;
import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.adapter.loadmore.SimpleLoadMoreAdapter;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

import java.util.List;

public class AddressListActivity extends BizActivity<AddressListViewModel> {
    private ListView listView;
    private SimpleLoadMoreAdapter<AddressListResponse.AddressItem> adapter;

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        setTitle("我的地址");
        // Each row shows the name, phone and address text, and the row's edit area is the only
        // click target set here.
        adapter = new SimpleLoadMoreAdapter<AddressListResponse.AddressItem>(getActivity(), R.layout.view_address_item) {

            @Override
            protected void bindView(int position, ViewHolder holder, AddressListResponse.AddressItem item) {
                // Fields come straight from the item; nothing is formatted or checked for null
                // here.
                holder.setText(R.id.tv_address_item_name, item.userName);
                holder.setText(R.id.tv_address_item_phone, item.phoneNumber);
                holder.setText(R.id.tv_address_item_detail, item.address);

                holder.setOnClickListener(R.id.layout_address_item_edit, new DebounceClickListener() {

                    @Override
                    public void onDebouncedClick(View v) {
                        // Opens the editor for this row's addressId and waits for its result.
                        RouterNavigator.startActivityForResultDefault(AddressListActivity.this.getActivity(),
                                EditAddressActivity.getIntent(AddressListActivity.this.getContext(),
                                item.addressId), new RouterResultCallback() {
                            @Override
                            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode,
                                                         Intent result) {
                                // Only a successful edit reloads; any other result leaves the
                                // current list unchanged.
                                if (resultCode == RESULT_OK) {
                                    AddressListActivity.this.getViewModel().loadAddresses();
                                }
                            }
                        });
                    }
                });
            }
        };
        // listView is assigned in bindView, which must have run before this point.
        listView.setAdapter(adapter);
    }

    @Override
    public void bindView(View view) {
        listView = (ListView) findViewById(R.id.lv_address_list_address);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    public void onViewModelObserver() {
        // Null or empty lists are ignored, so the adapter keeps whatever rows it already had; the
        // view model shows the empty state instead.
        getViewModel().addressesLiveData.observe(this, new Observer<List<AddressListResponse.AddressItem>>() {
            @Override
            public void onChanged(@Nullable List<AddressListResponse.AddressItem> addresses) {
                if (addresses != null && !addresses.isEmpty()) {
                    adapter.setData(addresses);
                }
            }
        });
    }
}
