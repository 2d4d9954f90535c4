/*
 * Checks the static ServiceLocator registry in a plain JUnit test. An instance registered for an
 * interface comes back identical from both get and getService. A class registered for an interface
 * is constructed only on the first lookup and then reused. A type that was never registered gives
 * null.
 */
package com.renvonia.common.mis;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ServiceLocatorTest {

    interface Greeter {
    }

    interface Counter {
    }

    static class LazyCounter implements Counter {
        /**
         * Counts constructor calls; it is static and survives between tests, so the test resets it
         * to 0 before registering.
         */
        static int created;

        LazyCounter() {
            created++;
        }
    }

    @Test
    public void registeredInstanceIsFound() {
        Greeter greeter = new Greeter() {
        };
        ServiceLocator.register(Greeter.class, greeter);
        assertSame(greeter, ServiceLocator.get(Greeter.class));
        assertSame(greeter, ServiceLocator.getService(Greeter.class));
    }

    @Test
    public void registeredClassIsCreatedOnceOnFirstLookup() {
        LazyCounter.created = 0;
        ServiceLocator.registerClass(Counter.class, LazyCounter.class);
        // assertSame on ints compares boxed Integers; values this small come from Java's Integer
        // cache, so it acts as an equality check and shows that no instance was built at
        // registration.
        assertSame(0, LazyCounter.created);
        Counter first = ServiceLocator.get(Counter.class);
        assertSame(first, ServiceLocator.get(Counter.class));
        assertSame(1, LazyCounter.created);
        assertNull(ServiceLocator.get(Runnable.class));
    }
}
