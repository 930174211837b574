/*
 * Stand-in for com.google.android.gms.analytics.StandardExceptionParser (Google Play services
 * Analytics, not served here). Only the members the module calls.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

/**
 * Describes an exception as "Name (@Class:method:line) {thread}", from its root cause's first
 * stack frame.
 */
public class StandardExceptionParser {

    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    public String getDescription(String threadName, Throwable t) {
        Throwable cause = t;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        StringBuilder sb = new StringBuilder(cause.getClass().getSimpleName());
        StackTraceElement[] trace = cause.getStackTrace();
        if (trace != null && trace.length > 0) {
            StackTraceElement e = trace[0];
            String cls = e.getClassName();
            sb.append(" (@").append(cls.substring(cls.lastIndexOf('.') + 1)).append(':')
                    .append(e.getMethodName()).append(':').append(e.getLineNumber()).append(')');
        }
        if (threadName != null) {
            sb.append(" {").append(threadName).append('}');
        }
        return sb.toString();
    }
}
