/*
 * Sends requests through HttpRequestHelper to the server started in setUp: a signed POST, an error
 * envelope, a multipart upload followed by a download of the echoed file, and uploadFile. Each
 * answer comes to a callback that runs on the main looper. Tests therefore pass a one-slot array
 * to await, which idles the looper until a callback fills the slot. Result records what reached
 * each hook, and its any slot is set by both hooks, so waiting on it covers success and error
 * alike. The last test checks ProgressRequestBody alone, with no network.
 */
package com.zallara.ff.base.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvilor.common.http.HttpResponse;
import com.syvilor.common.http.okhttp.ProgressRequestBody;
import com.syvilor.common.http.request.BaseRequest;
import com.zallara.ff.base.http.model.BizResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import app.build.config.core.DefaultConfig;
import okhttp3.RequestBody;
import okio.Buffer;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestHelperTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own helper and reads the
     * base URL afresh.
     */
    private final HttpRequestHelper helper = new HttpRequestHelper();
    private final String base = DefaultConfig.getBaseUrl();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each request has a server to reach.
        StandInServer.start();
    }

    /**
     * Polls every 10 ms for up to 20 seconds, idling the main looper on each turn so callbacks
     * posted there can run. It then asserts that slot 0 is filled and fails with "no callback" if
     * it timed out.
     */
    private static void await(Object[] result) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no callback", result[0] != null);
    }

    /** Collects data or error; the server answers only requests whose signature checks out. */
    private static class Result extends NoViewBizCallback<String> {
        /**
         * Single-element arrays let the hooks store values that the test thread reads after await
         * returns.
         */
        final Object[] data = new Object[1];
        final Object[] error = new Object[1];
        final Object[] any = new Object[1];

        @Override
        protected void handleData(@Nullable String d) {
            // Stores the raw data string, which for u/echo is a JSON text of what the server
            // received. Setting any as well ends the wait.
            data[0] = d;
            any[0] = d;
        }

        @Override
        protected boolean isErrorHandled(int code, BizResponse<String> response) {
            // Keeps the envelope's error message for assertions, and stores the response in any so
            // await also ends on failure.
            error[0] = response.getErrorMsg();
            any[0] = response;
            return true;
        }
    }

    @Test
    public void signedPostReachesTheServerAndTheCallbackGetsItsData() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("cfgType", "APP_CFG");
        // The values have mixed types; the echo shows they arrive as a string, an int and a
        // boolean.
        params.put("page", 2);
        params.put("open", true);
        Result result = new Result();
        helper.post(base + "u/echo", params, result);
        await(result.any);

        JSONObject echo = JSON.parseObject((String) result.data[0]);
        assertEquals("APP_CFG", echo.getString("cfgType"));
        assertEquals(2, echo.getIntValue("page"));
        assertTrue(echo.getBooleanValue("open"));
    }

    @Test
    public void errorEnvelopeReachesTheErrorHook() throws Exception {
        Result result = new Result();
        // Null params are accepted. The unknown path yields an error envelope whose message names
        // the path, "no such path: u/nowhere".
        helper.post(base + "u/nowhere", null, result);
        await(result.any);

        assertEquals("no such path: u/nowhere", result.error[0]);
    }

    @Test
    public void uploadedFileComesBackThroughADownload() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        byte[] bytes = "voucher bytes".getBytes("UTF-8");
        File source = new File(cache, "voucher.bin");
        Files.write(source.toPath(), bytes);
        Map<String, Object> params = new HashMap<>();
        params.put("appointmentId", "A1");
        Result uploaded = new Result();
        // Sends the file at source as the multipart part "file", with params beside it. The echo's
        // "file" field holds a location that downloadFile takes as its URL.
        helper.uploadMultipart(base + "u/echo", "file", source.getPath(), params, uploaded);
        await(uploaded.any);
        JSONObject echo = JSON.parseObject((String) uploaded.data[0]);
        assertEquals("A1", echo.getString("appointmentId"));

        final Object[] downloaded = new Object[1];
        // Downloads into copy.bin in the cache dir, and onResponse receives the written file as
        // response.data.
        helper.downloadFile(echo.getString("file"), new File(cache, "copy.bin"), null, "copy", new FileCallback() {
            @Override
            public void onResponse(@NonNull BaseRequest request, @NonNull HttpResponse<File> response) {
                downloaded[0] = response.data;
            }
        });
        await(downloaded);
        // The downloaded copy must equal the uploaded bytes exactly.
        assertArrayEquals(bytes, Files.readAllBytes(((File) downloaded[0]).toPath()));

        // uploadFile sends the file as the part "file", with the data beside it.
        Result sent = new Result();
        helper.uploadFile(base + "u/echo", source, params, sent);
        await(sent.any);
        JSONObject fileEcho = JSON.parseObject((String) sent.data[0]);
        assertEquals("A1", fileEcho.getString("appointmentId"));
        // uploadFile's echo carries a non-empty "file" value, and the source file on disk is left
        // with its original bytes.
        assertTrue(fileEcho.getString("file").length() > 0);
        assertArrayEquals(bytes, Files.readAllBytes(source.toPath()));
    }

    @Test
    public void aBodyWrittenAgainGoesWholeToTheNewSink() throws Exception {
        // Wraps a plain body with a progress listener that does nothing, so only the writing
        // behaviour is tested.
        ProgressRequestBody body = new ProgressRequestBody(RequestBody.create(null, "voucher bytes"), (total, current) -> { });
        Buffer first = new Buffer();
        Buffer second = new Buffer();
        // Writing the same body twice must deliver the whole content to each sink, not just what
        // is left after the first write.
        body.writeTo(first);
        body.writeTo(second);
        assertEquals("voucher bytes", first.readUtf8());
        assertEquals("voucher bytes", second.readUtf8());
    }
}
