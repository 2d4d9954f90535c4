/*
 * Base for objects that supply the IBinder a service hands out; getContext returns null until
 * attach has been called with the hosting InterProcessService.
 */
package com.renvonia.common.process;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 进程间通讯AIDL委托，子类通过实现createBinder方法提供IBinder
 */
public abstract class ServiceDelegate {
    private InterProcessService service;

    protected abstract IBinder createBinder(Intent intent);

    protected Context getContext() {
        return service != null ? service.getApplicationContext() : null;
    }

    public void attach(InterProcessService service) {
        this.service = service;
    }
}
