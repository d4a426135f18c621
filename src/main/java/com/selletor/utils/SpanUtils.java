package com.selletor.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class SpanUtils {
    /**
     * Read by LogUtil; starts true, so logging is off by default.
     */
    public static boolean loggingDisabled = true;

    public static SpannableString styledText(Context context, String timestamp, int fontColor) {
        Spannable timeStampSpannable = new SpannableString(timestamp);
        // Covers the whole string; EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge
        // unstyled.
        timeStampSpannable.setSpan(new TypefaceSpan(context, "p_regular.ttf", fontColor), 0, timeStampSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return (SpannableString) timeStampSpannable;
    }
}
