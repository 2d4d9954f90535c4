/*
 * Describes a call to a JavaScript function as a name plus arguments, with an optional prefix and
 * suffix around the generated code. The public fields are read directly by whatever code builds
 * the script.
 */
package com.syvilor.common.web.dispatch.bean;

import app.hybrid.web.core.AppLogger;

/**
 * 适用于调用 JS 函数
 */
public class JsFunctionCall {
    public String func;
    public Object[] args;
    public String suffix;
    public String prefix;

    private JsFunctionCall() {
    }

    /**
     * Returns null and logs an error when func is null, so callers must check the result. A null
     * or empty args array is stored as given.
     */
    public static JsFunctionCall create(String func, Object... args) {
        JsFunctionCall functionCall = null;
        if (func != null) {
            functionCall = new JsFunctionCall();
            functionCall.func = func;
            functionCall.args = args;
        } else {
            AppLogger.getInstance().error("func is null");
        }

        return functionCall;
    }

    /**
     * 使用 eval 包装最终 JS code
     */
    public JsFunctionCall wrapAsEval() {
        // Overwrites any earlier prefix and suffix. Together they open and close a parenthesised
        // eval expression around the code.
        setPrefix("eval('('+").setSuffix("+')')");
        return this;
    }

    public JsFunctionCall setArgs(Object[] args) {
        this.args = args;
        return this;
    }

    public JsFunctionCall setSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    public JsFunctionCall setPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }
}
