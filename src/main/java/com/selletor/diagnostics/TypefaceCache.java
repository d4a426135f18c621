/*
 * Loads font assets once per path and returns the same Typeface on later calls, keyed in a static
 * map shared by all callers; the context is used only on a miss.
 */
package com.selletor.diagnostics;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {

    private static Map<String, Typeface> cache = new HashMap<String, Typeface>();


    public static Typeface loadTypeface(Context context, String path) {
        Typeface typeface = cache.get(path);

        if (typeface == null) {

            typeface = Typeface.createFromAsset(context.getAssets(), path);

            cache.put(path, typeface);
        }

        return typeface;
    }
}
