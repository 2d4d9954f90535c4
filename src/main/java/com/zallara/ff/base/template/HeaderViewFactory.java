/*
 * Builds a header view from its JSON; ContentTemplate skips a null result.
 */
package com.zallara.ff.base.template;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

public interface HeaderViewFactory {

    View createView(@NonNull JSON data);

}
