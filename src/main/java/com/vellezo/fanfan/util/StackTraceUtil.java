/*
 * Turns a Throwable's printed stack trace into a String.
 */
package com.vellezo.fanfan.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class StackTraceUtil {

    public static String getStackTrace(Throwable t) {
        // Stays empty when printing throws, including a NullPointerException for a null t, since
        // the catch swallows it.
        String ret = "";
        try {
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            t.printStackTrace(printWriter);
            ret = writer.toString();
        } catch (Throwable tt) {

        }
        return ret;
    }
}
