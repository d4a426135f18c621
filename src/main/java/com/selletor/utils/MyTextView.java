/*
 * Text view that reads a fontType attribute from its layout XML and sets one of four bundled font
 * files once, during construction.
 */
package com.selletor.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import selletor.testmydevice.R;

public class MyTextView extends AppCompatTextView {

    private int fontStyle = 0;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Resolves fontType from the XML attributes and theme; recycling in finally releases the
        // TypedArray even if reading throws.
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Font, 0, 0);
        try {
            // When the attribute is absent the default 2 selects p_regular.ttf.
            fontStyle = styledAttributes.getInteger(R.styleable.Font_fontType, 2);
        } finally {
            styledAttributes.recycle();
        }

        applyFont();
    }

    /**
     * Values 0 to 3 select the four asset files below, and any other value leaves myTypeface null;
     * each call loads the file from assets again.
     */
    public void applyFont() {
        Typeface myTypeface = null;

        if (fontStyle == 0) {

            myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/p_bold.ttf");

        } else if (fontStyle == 1) {

            myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/p_reg.ttf");

        } else if (fontStyle == 2) {

            myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/p_regular.ttf");

        } else if (fontStyle == 3) {

            myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/p_semibold.ttf");

        }

        setTypeface(myTypeface);
    }

}
