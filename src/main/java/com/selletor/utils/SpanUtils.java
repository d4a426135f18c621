/*
 * Holds the global logging switch that LogUtil reads, and builds text styled with p_regular.ttf in
 * a given color.
 */
package com.selletor.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class SpanUtils {
    /**
     * While true, LogUtil prints nothing; the flag is public and can be changed at runtime.
     */
    public static boolean loggingDisabled = true;

    public static SpannableString styledText(Context context, String text, int fontColor) {
        SpannableString spannable = new SpannableString(text);
        // The span covers the whole string, and exclusive ends mean text later inserted at either
        // edge is not styled.
        spannable.setSpan(new TypefaceSpan(context, "p_regular.ttf", fontColor), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
