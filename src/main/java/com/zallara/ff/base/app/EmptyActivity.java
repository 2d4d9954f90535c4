/*
 * Declares an Activity with no behavior of its own.
 */
package com.zallara.ff.base.app;

import android.app.Activity;

public class EmptyActivity extends Activity {
}
