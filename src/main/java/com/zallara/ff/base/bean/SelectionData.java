/*
 * Holds a selected index into a list of code-and-name options, bound from JSON. SelectItem is a
 * separate view model that keeps a code alongside the value it passes to BaseViewModel.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.zallara.ff.base.web.biz.viewmodel.BaseViewModel;

import java.util.ArrayList;

public class SelectionData {

    /**
     * Defaults to 0, the first entry; nothing here compares it against the size of items.
     */
    @JSONField(name = "selected")
    public int selected = 0;

    @JSONField(name = "items")
    public ArrayList<ItemOption> items = new ArrayList<>();

    public static class ItemOption {

        @JSONField(name = "code")
        public String code;

        @JSONField(name = "name")
        public String name;
    }

    public static class SelectItem extends BaseViewModel {

        @JSONField(name = "code")
        public String code;

        public SelectItem() {
        }

        /**
         * Stores the title argument in code and hands value to the BaseViewModel constructor.
         */
        public SelectItem(int value, String title) {
            super(value);
            this.code = title;
        }
    }
}
