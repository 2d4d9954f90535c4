/*
 * Gives a binding client the binder of the delegate registered under the current process's name.
 */
package com.renvonia.common.process;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 进程间通讯服务：绑定时按当前进程名从 {@link ServiceRegistry} 取出 ServiceDelegate，由它提供 IBinder；
 * 当前进程没有注册时返回 null
 */
public class InterProcessService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        ServiceDelegate delegate = ServiceRegistry.getService(ProcessUtil.getProcessName(this));
        if (delegate == null) {
            return null;
        }
        // attach runs before createBinder, so the delegate already holds this service when it
        // builds the binder.
        delegate.attach(this);
        return delegate.createBinder(intent);
    }
}
