/*
 * Checks that the crash manager, once created, becomes the default uncaught-exception handler,
 * tells its listeners first, and then passes the crash on to the handler that was default before
 * it. The reset runs before and after each test, so the manager is built fresh inside the test and
 * the JVM's handler is put back afterwards.
 */
package com.syvilor.common.util.crash;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CrashHandlerManagerTest {

    /**
     * This is read when JUnit builds the test instance, which it does for each test, so it holds
     * the handler that was in place before the test changed anything.
     */
    private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();

    /** The manager is made once per process; each test here starts without one, as a process does. */
    @Before
    @After
    public void dropManager() throws ReflectiveOperationException {
        Thread.setDefaultUncaughtExceptionHandler(saved);
        Field instance = CrashHandlerManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null lets the next getInstance build a new manager.
        instance.set(null, null);
    }

    @Test
    public void aCrashReachesTheListenersAndThenTheHandlerSetBefore() {
        final List<String> heard = new ArrayList<>();
        // This is set before getInstance, since the expected output shows the crash being passed
        // on to the handler that was default when the manager was made.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> heard.add("platform " + ex.getMessage()));

        CrashHandlerManager.getInstance().addListener((thread, ex) -> heard.add("listener " + ex.getMessage()));
        // The default handler is now the manager, so this call acts like a real uncaught
        // exception.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        assertEquals("[listener boom, platform boom]", heard.toString());
    }
}
