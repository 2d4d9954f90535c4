/*
 * handle sends a system picker intent through RouterNavigator and answers pending at once. The
 * result callback collects at most count URIs and turns each into a data URL with toDataUrl. It
 * then answers the same JS callback exactly once, with success, cancel or failure.
 */
package com.ixlavel.trust.base.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;
import com.zallara.ff.base.web.handler.BaseWebHandler;
import com.zallara.ff.base.webview.TitleBarHost;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.jsbridge.callback.JsCallback;

/**
 * tools.pickPhotos: lets the user pick up to {count} photos (default 1) in the system's picker and
 * answers {images: ["data:image/...;base64,..."]}; 99 when the user backs out.
 */
public class ImagePickHandler extends BaseWebHandler<JSONObject> {

    @NonNull
    @Override
    protected JsCallback handle(TitleBarHost host, JsCallback callback, JSONObject data) {
        // getIntValue reads a missing or non-positive count as at most 0, so it becomes 1; a count
        // of 3 stays 3.
        final int count = Math.max(1, data.getIntValue("count"));
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is only offered when more than one photo is wanted.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        RouterNavigator.startActivityForResultDefault(host.getActivity(), intent, new RouterResultCallback<FragmentActivity>() {
            @Override
            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent result) {
                if (resultCode != Activity.RESULT_OK || result == null) {
                    returnCanceled(callback);
                    return;
                }
                List<Uri> uris = new ArrayList<>();
                ClipData clip = result.getClipData();
                // The picker sets no limit of its own, so clip items beyond count are dropped
                // here.
                for (int i = 0; clip != null && i < clip.getItemCount() && uris.size() < count; i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
                // A single pick arrives through getData when there are no clip items. If there is
                // neither, an empty images list is answered with code 0.
                if (uris.isEmpty() && result.getData() != null) {
                    uris.add(result.getData());
                }
                try {
                    List<String> images = new ArrayList<>();
                    for (Uri uri : uris) {
                        images.add(toDataUrl(activity.getContentResolver(), uri));
                    }
                    Map<String, Object> answer = new HashMap<>();
                    answer.put("images", images);
                    returnWithData(callback, 0, answer);
                } catch (Exception e) {
                    returnFailure(callback);
                }
            }
        });
        // Pending keeps the JS callback open until the picker result answers it.
        return returnPending(callback);
    }

    /**
     * The whole image is held in memory, and base64 adds about a third: 3 MB of image becomes
     * about 4 MB of text.
     */
    private static String toDataUrl(ContentResolver resolver, Uri uri) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = resolver.openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        }
        // Falls back to image/jpeg when the resolver knows no MIME type.
        String type = resolver.getType(uri);
        return "data:" + (type == null ? "image/jpeg" : type) + ";base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
