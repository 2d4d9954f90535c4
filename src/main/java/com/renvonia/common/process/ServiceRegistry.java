/*
 * Maps a process name either to a ready ServiceDelegate instance or to a delegate class, in one
 * static unsynchronized HashMap. Registering the same name again, by either method, replaces the
 * earlier entry.
 */
package com.renvonia.common.process;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {
    private static Map<String, Object> services = new HashMap<>();

    public static ServiceDelegate getService(String processName) {
        Object o = services.get(processName);
        // A registered class yields a new instance on each call through its no-argument
        // constructor; if that fails the stack trace is printed and null returned. An unknown name
        // also returns null.
        if (o instanceof Class) {
            Class<? extends ServiceDelegate> delegate = (Class<? extends ServiceDelegate>) o;
            try {
                return delegate.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }
        return (ServiceDelegate) o;
    }

    /**
     * 注册标记为processName的ServiceDelegate
     */
    public static void register(String processName, ServiceDelegate binder) {
        services.put(processName, binder);
    }

    public static void registerClass(String processName, Class<? extends ServiceDelegate> delegate) {
        services.put(processName, delegate);
    }
}
