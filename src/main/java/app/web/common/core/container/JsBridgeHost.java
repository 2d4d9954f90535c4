package app.web.common.core.container;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.syvilor.common.web.dispatch.bean.InvokeInfo;
import com.syvilor.common.web.dispatch.bean.JsFunctionCall;
import com.syvilor.common.web.webcontainer.widget.LfWebView;

/**
 * The page side of the bridge: a web container that runs scripts in its page and hosts the
 * handlers. A Fragment already provides getActivity and startActivity.
 */
public interface JsBridgeHost {

    /**
     * Runs the call in the page. false when there is no web view or no call.
     */
    boolean callScript(JsFunctionCall functionCall);

    default void callJsFunction(JsFunctionCall functionCall) {
        callScript(functionCall);
    }

    void sendResponse(InvokeInfo invokeInfo);

    FragmentActivity getContext();

    FragmentActivity getActivity();

    LfWebView getWebView();

    void startActivity(Intent intent);
}
