/*
 * Static string and throwable helpers for the logger package.
 */
package com.renvonia.common.logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

final class LogUtils {
    private LogUtils() {}

    static boolean contentEquals(CharSequence first, CharSequence second) {
        if (first == second) return true;
        if (first == null || second == null) return false;

        int length = first.length();
        if (length != second.length()) return false;

        // Two Strings are compared with equals; other CharSequences of equal length are compared
        // char by char, so a String and a StringBuilder with the same text match.
        if (first instanceof String && second instanceof String) {
            return first.equals(second);
        } else {
            for (int i = 0; i < length; i++) {
                if (first.charAt(i) != second.charAt(i)) {
                    return false;
                }
            }
        }

        return true;
    }

    static String getStackTraceString(Throwable tr) {
        // A null throwable yields an empty string rather than null, so callers can append the
        // result directly.
        if (tr == null) {
            return "";
        }

        // No stack trace when any cause is an UnknownHostException
        Throwable t = tr;
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }

        // Printing into a StringWriter captures the full trace, causes included, as one string;
        // the flush makes sure PrintWriter's buffer reaches it.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0) return true;
        else return false;
    }
}
