/*
 * Logs at error level with a "TMD_" tag prefix, only when SpanUtils.loggingDisabled is false.
 */
package com.selletor.utils;

import android.util.Log;

public class LogUtil {
    public static void log(String TAG, String log) {
        if (!SpanUtils.loggingDisabled)
            Log.e("TMD_" + TAG, "" + log);
    }
}
