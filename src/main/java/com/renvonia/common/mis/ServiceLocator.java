package com.renvonia.common.mis;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Module interface services: each module registers its implementation of an interface, others
 * look it up by the interface. A class registered instead of an instance is created on its first
 * lookup (through its static getInstance() when it has one, else its no-arg constructor) and kept.
 * A lookup of an interface nobody registered gives null.
 */
public class ServiceLocator {

    private static final Map<Class<?>, Object> instances = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Class<?>> classes = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> service, T instance) {
        classes.remove(service);
        instances.put(service, instance);
    }

    public static <T> void register(Class<T> service, Class<? extends T> implementation) {
        instances.remove(service);
        classes.put(service, implementation);
    }

    public static <T> void registerClass(Class<T> service, Class<? extends T> implementation) {
        register(service, implementation);
    }

    public static <T> T getService(Class<T> service) {
        return get(service);
    }

    public static synchronized <T> T get(Class<T> service) {
        Object instance = instances.get(service);
        Class<?> implementation = classes.get(service);
        if (instance == null && implementation != null) {
            instance = create(implementation);
            instances.put(service, instance);
        }
        return service.cast(instance);
    }

    private static Object create(Class<?> implementation) {
        try {
            try {
                Method getInstance = implementation.getMethod("getInstance");
                if (Modifier.isStatic(getInstance.getModifiers())) {
                    return getInstance.invoke(null);
                }
            } catch (NoSuchMethodException ignored) {
                // no singleton accessor: fall through to the constructor
            }
            Constructor<?> constructor = implementation.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + implementation.getName(), e);
        }
    }
}
