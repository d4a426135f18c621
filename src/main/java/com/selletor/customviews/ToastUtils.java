/*
 * Static helpers showing a long or short toast.
 */
package com.selletor.customviews;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showLongToast(Context context, String toastText) {
        // Appending an empty string turns null text into the word "null" instead of passing null.
        Toast.makeText(context, toastText + "", Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, String toastText) {
        Toast.makeText(context, toastText + "", Toast.LENGTH_SHORT).show();
    }
}
