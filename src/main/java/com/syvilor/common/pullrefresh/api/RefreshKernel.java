package com.syvilor.common.pullrefresh.api;

import androidx.annotation.NonNull;

/**
 * Requests a header may make of the layout that holds it.
 */
public interface RefreshKernel {

    RefreshKernel requestRemeasureHeightFor(@NonNull RefreshHeader header);

    /**
     * Paints the area behind the header (the gap above the content) in the given colour.
     */
    RefreshKernel requestDrawBackgroundFor(@NonNull RefreshHeader header, int backgroundColor);
}
