/*
 * Span that draws and measures text with a font from the app's fonts asset folder and a fixed
 * color. Loaded fonts live in a static cache of up to twelve entries, keyed by file name.
 */
package com.selletor.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.collection.LruCache;

public class TypefaceSpan extends MetricAffectingSpan {

    /**
     * Shared by all spans; loading a thirteenth distinct name evicts the least recently used font.
     */
    private static LruCache<String, Typeface> cache = new LruCache<>(12);
    private Typeface typeface;
    private int color;

    /**
     * Load the {@link Typeface} and apply to a {@link android.text.Spannable}.
     */
    public TypefaceSpan(Context context, String typefaceName, int color) {
        typeface = cache.get(typefaceName);
        if (typeface == null) {
            // Loads from the application context's assets; "p_regular.ttf" becomes
            // fonts/p_regular.ttf.
            typeface = Typeface.createFromAsset(context.getApplicationContext()
                            .getAssets(), String.format("fonts/%s", typefaceName));
            cache.put(typefaceName, typeface);
        }

        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTypeface(typeface);
        ds.setColor(color);
        // ORs in subpixel positioning without clearing flags already set.
        ds.setFlags(ds.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Uses the same typeface, color and flags as drawing, so measured widths match what is
        // drawn.
        paint.setTypeface(typeface);
        paint.setColor(color);
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
