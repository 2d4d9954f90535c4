package com.zallara.ff.base.web.biz.viewmodel;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Base of the result models that handlers send back to the page; value goes along in the JSON.
 */
public class BaseViewModel {

    @JSONField(name = "value")
    public int value;

    public BaseViewModel() {
    }

    public BaseViewModel(int value) {
        this.value = value;
    }
}
