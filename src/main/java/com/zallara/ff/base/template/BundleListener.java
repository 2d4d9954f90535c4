/*
 * Callback that receives a Bundle; BundleRegistrar takes instances of it.
 */
package com.zallara.ff.base.template;

import android.os.Bundle;

public interface BundleListener {

    void onBundle(Bundle bundle);

}
