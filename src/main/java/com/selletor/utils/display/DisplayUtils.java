package com.selletor.utils.display;

import android.content.Context;

/**
 * This class contains methods that help with general tasks associated with the display of the
 * device
 */
public class DisplayUtils {

    /**
     * This method converts a length in density-independent pixels to pixels on this display
     * @param context A context instance to obtain the display density
     * @param dp The length in density-independent pixels
     * @return Returns the length in pixels, rounded to the nearest whole pixel
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
