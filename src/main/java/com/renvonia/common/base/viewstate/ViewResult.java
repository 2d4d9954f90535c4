/*
 * Result posted through PageViewModel's result channel: a code plus an optional Bundle. ok() and
 * canceled() leave data null; only canceledWithData and the two-argument constructor set it.
 */
package com.renvonia.common.base.viewstate;

import android.os.Bundle;

public class ViewResult {
    public static final int RESULT_OK = 0;
    public static final int RESULT_CANCELED = -1;
    public static final int RESULT_FAILED = -2;

    public int code;
    public Bundle data;

    public ViewResult(int code) {
        this.code = code;
    }

    public static ViewResult ok() {
        return new ViewResult(RESULT_OK);
    }

    public static ViewResult canceled() {
        return new ViewResult(RESULT_CANCELED);
    }

    public static ViewResult canceledWithData(Bundle data) {
        return new ViewResult(RESULT_CANCELED, data);
    }

    public ViewResult(int code, Bundle data) {
        this.code = code;
        this.data = data;
    }
}
