package com.renvonia.common.base.page;

import android.view.View;

/**
 * Receives the click on a page's retry view; the pages reload their data here.
 */
public interface OnRetryClickListener {
    void onRetryClick(View view);
}
