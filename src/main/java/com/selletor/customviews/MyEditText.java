/*
 * Edit text that always uses the fonts/p_regular.ttf asset: every constructor calls applyFont
 * after the superclass setup, without reading any attributes.
 */
package com.selletor.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText {
    public MyEditText(Context context) {
        super(context);
        applyFont();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public void applyFont() {
        final Typeface typeface = createTypeface();
        setTypeface(typeface);
    }

    /**
     * Loads the asset through the view's context each time applyFont runs; nothing is cached here.
     */
    private Typeface createTypeface() {
        return Typeface.createFromAsset(getContext().getAssets(),
                "fonts/p_regular.ttf");
    }
}
