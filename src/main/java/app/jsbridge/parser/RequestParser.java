/*
 * Turns a raw request string into an InvokeInfo.
 */
package app.jsbridge.parser;

import com.syvilor.common.web.dispatch.bean.InvokeInfo;

public interface RequestParser {

    InvokeInfo parse(String request);
}
