/*
 * Wraps the default greenrobot EventBus. register skips null subscribers, subscribers already
 * registered, and subscriber classes without any @Subscribe method before they reach EventBus;
 * unregister skips null and unregistered ones; post(String) wraps the name in a BusEvent.
 */
package events.bus.app.core;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import events.bus.app.core.event.BusEvent;

/**
 * 事件总线，基于 greenrobot EventBus 的默认实例
 */
public final class EventBusHelper {

    private EventBusHelper() {
    }

    /**
     * 注册订阅者；没有 @Subscribe 方法的对象不注册（greenrobot 会为此抛出异常），重复注册也忽略
     */
    public static void register(Object subscriber) {
        if (subscriber == null || isRegistered(subscriber) || !hasSubscribeMethod(subscriber.getClass())) {
            return;
        }
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        if (subscriber != null && isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 以事件名发送一个 {@link BusEvent}
     */
    public static void post(String name) {
        post(new BusEvent(name));
    }

    private static boolean hasSubscribeMethod(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
