package app.web.common.core.container.handler;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * Serves the page's file inputs: the chrome client hands over the chooser requests, and the
 * fragment hands back the activity results.
 */
public interface ActivityResultHandler {

    void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, String acceptType);

    void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType);

    /**
     * @return true when the result answered a chooser request
     */
    boolean handleResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
