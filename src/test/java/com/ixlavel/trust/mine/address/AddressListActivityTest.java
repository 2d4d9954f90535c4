/*
 * Runs the address list end to end under Robolectric. A logged-in host opens the list through the
 * router, and the first row's edit button opens the edit screen. There the region picker's three
 * wheels choose a province, city and area, and a new street line is saved. The edit screen's OK
 * result is handed back by hand, and the test waits for the list's first row to show the new
 * address.
 */
package com.ixlavel.trust.mine.address;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.mine.AccountTestApp;
import com.ixlavel.trust.mine.MineTestApp;
import com.ixlavel.trust.mine.R;
import com.renvonia.common.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    /**
     * Gives the first row's detail text, or an empty string while the list has no rows yet, so
     * await conditions can poll it before the data arrives.
     */
    private static String firstAddress(AddressListActivity list) {
        ListView addresses = list.findViewById(R.id.lv_address_list_address);
        // populateItems turns the adapter's items into child views; getChildCount and getChildAt
        // see only those.
        shadowOf(addresses).populateItems();
        return addresses.getChildCount() == 0 ? ""
                : ((TextView) addresses.getChildAt(0).findViewById(R.id.tv_address_item_detail)).getText().toString();
    }

    @Test
    public void anAddressEditedWithTheRegionPickerIsSavedAndListed() throws Exception {
        MineTestApp.HostActivity home = AccountTestApp.start(true);
        Router.execute(home, "sxxt://app.zallara.com/address/list");
        AddressListActivity list = MineTestApp.next(home, AddressListActivity.class);
        MineTestApp.await(() -> firstAddress(list).endsWith("东长安街1号"));

        ListView addresses = list.findViewById(R.id.lv_address_list_address);
        AccountTestApp.tap(addresses.getChildAt(0).findViewById(R.id.layout_address_item_edit));
        EditAddressActivity edit = MineTestApp.next(list, EditAddressActivity.class);
        CommonInputView area = edit.findViewById(R.id.input_edit_address_area);
        AccountTestApp.tap(area);
        AccountTestApp.awaitPicker();
        // the cities and areas follow the province and city turned to
        AccountTestApp.turnWheel(0, 2);
        assertEquals(Arrays.asList("广州市", "深圳市"), AccountTestApp.wheelTexts(1));
        AccountTestApp.turnWheel(1, 1);
        assertEquals(Arrays.asList("福田区", "南山区"), AccountTestApp.wheelTexts(2));
        AccountTestApp.turnWheel(2, 1);
        AccountTestApp.tapInPicker("确定");
        // The picker joins province, city and area with two spaces, while the list row checked at
        // the end joins them with single spaces.
        assertEquals("广东省  深圳市  南山区", area.getTextValue());

        ((CommonInputView) edit.findViewById(R.id.input_edit_address_address)).setTextValue("科技园路1号");
        AccountTestApp.tap(edit.findViewById(R.id.btn_edit_address_save));
        AccountTestApp.returnResult(list, edit, Activity.RESULT_OK);
        MineTestApp.await(() -> firstAddress(list).equals("广东省 深圳市 南山区 科技园路1号"));
    }
}
