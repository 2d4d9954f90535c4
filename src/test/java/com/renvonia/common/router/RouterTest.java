/*
 * Tests the URL router against routes declared as annotated methods of TestRoutes, registered with
 * addRouterIndex after Router.init in setUp. A path maps to an activity, a handler, or an activity
 * started for a result. @Param names become intent extras or bundle keys, and a @Task can let a
 * route through or cancel it. Failures reach both the IExceptionHandler given to init and the
 * caller's OnRouterResult. The static fields on GateTask and RecordingHandler pass state between
 * the router and the test, so each test sets them first.
 */
package com.renvonia.common.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RequestCode;
import com.renvonia.common.router.annotation.RouterHandler;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.renvonia.common.router.annotation.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    public static class TargetActivity extends Activity {
    }

    /**
     * Decides from the static open flag: success lets the route start its activity, and cancel is
     * expected to stop it with nothing started.
     */
    public static class GateTask implements IRouterTask {
        static boolean open;

        @Override
        public void execute(Context context, RouterInfo routerInfo, OnTaskResult callback) {
            if (open) {
                callback.success();
            } else {
                callback.cancel();
            }
        }
    }

    /**
     * Only records the RouterInfo it was given and never calls back on result, so the test can
     * inspect the parsed params.
     */
    public static class RecordingHandler implements IRouterHandler {
        static RouterInfo applied;

        @Override
        public void applyRouter(Context context, RouterInfo routerInfo, OnRouterResult result) {
            applied = routerInfo;
        }
    }

    /**
     * The scheme and host declared here differ from those in the first test's URL, which is still
     * expected to match by its path.
     */
    @RouterScheme("sxxt")
    @RouterHost("app.example")
    interface TestRoutes {
        @Path("test/open")
        @com.renvonia.common.router.annotation.Activity(TargetActivity.class)
        void open(@Param("title") String title, @Param("count") int count);

        @Path("test/gated")
        @com.renvonia.common.router.annotation.Activity(TargetActivity.class)
        @Task(GateTask.class)
        void gated();

        @Path("test/handled")
        @RouterHandler(RecordingHandler.class)
        void handled(@Param("flag") boolean flag);

        @Path("test/result")
        @com.renvonia.common.router.annotation.Activity(TargetActivity.class)
        @RequestCode(7)
        void forResult();
    }

    private String failedUrl;

    @Before
    public void setUp() {
        failedUrl = null;
        // Router is re-initialised for every test with a handler that records the failing URL into
        // failedUrl, which was cleared just above.
        Router.init(new Router.Builder().application(RuntimeEnvironment.getApplication())
                .exceptionHandler(new IExceptionHandler() {
                    @Override
                    public void handler(String url, Exception e) {
                        failedUrl = url;
                    }
                }));
        Router.addRouterIndex(TestRoutes.class);
    }

    @Test
    public void urlUnderAnotherSchemeAndHostOpensTheActivityWithItsParams() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The %20 in the query is expected to be decoded, giving a title extra of "Hello there".
        Router.execute(activity, "demoapp://router.demo.example/test/open?title=Hello%20there&count=3");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TargetActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Hello there", started.getStringExtra("title"));
        assertEquals(3, started.getIntExtra("count", 0));
    }

    @Test
    public void taskCancelsOrLetsTheRoutePass() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GateTask.open = false;
        Router.execute(activity, "sxxt://app.example/test/gated");
        // Nothing is idled between execute and this check, so the task's decision and any activity
        // start are expected to happen within execute.
        assertNull(shadowOf(activity).getNextStartedActivity());

        GateTask.open = true;
        Router.execute(activity, "sxxt://app.example/test/gated");
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void handlerRouteGetsTheParamsInsteadOfAnActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingHandler.applied = null;
        Router.execute(activity, "sxxt://app.example/test/handled?flag=true");

        // The query's "true" is expected to arrive in the handler's bundle as a boolean, and no
        // activity is started for a handler route.
        assertTrue(RecordingHandler.applied.getBundle().getBoolean("flag"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unknownPathReachesTheExceptionHandlerAndTheResult() {
        final Exception[] failure = new Exception[1];
        // Runs without a context and passes a result callback, so a failure can be seen both here
        // and in the init-time exception handler.
        Router.execute("sxxt://app.example/test/missing", new OnRouterResult() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Exception e) {
                failure[0] = e;
            }
        });
        // The exception handler is expected to receive the URL exactly as it was passed to
        // execute.
        assertEquals("sxxt://app.example/test/missing", failedUrl);
        assertNotNull(failure[0]);
    }

    @Test
    public void requestCodeRouteDeliversTheActivityResult() {
        // The host is a FragmentActivity, matching the type parameter of the OnActivityResult
        // callback passed below.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final int[] received = new int[2];
        Router.execute(activity, "sxxt://app.example/test/result", new OnActivityResult<FragmentActivity>() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onActivityResult(FragmentActivity a, int requestCode, int resultCode, Intent data) {
                received[0] = requestCode;
                received[1] = resultCode;
            }
        });
        // Lets anything the router posted to the main looper run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TargetActivity.class.getName(), started.intent.getComponent().getClassName());
        // Delivers RESULT_OK for the started intent; the callback is then expected to see request
        // code 7 from @RequestCode along with that result code.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals(7, received[0]);
        assertEquals(Activity.RESULT_OK, received[1]);
    }
}
