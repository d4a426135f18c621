/*
 * Text view whose typeface comes from the Font styleable fontType attribute, read once in the only
 * constructor and mapped to a bundled font asset by applyFont. It uses the same number-to-asset
 * table as the button class in this package, but defaults to 2, fonts/p_regular.ttf.
 */
package com.selletor.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import selletor.testmydevice.R;

public class MyTextView extends AppCompatTextView {
    private int fontStyle;

    /**
     * Only the constructor with an AttributeSet exists, so code cannot build this view from a
     * Context alone.
     */
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Font,0,0);
        try {
           fontStyle = a.getInteger(R.styleable.Font_fontType, 2);
        } finally {
            a.recycle();
        }
        applyFont();
    }

    public void applyFont() {
        final Typeface typeface = getTypeface(fontStyle);
        setTypeface(typeface);
    }

    /**
     * Each of 0 to 3 loads its asset anew; any other fontType value yields null.
     */
    private Typeface getTypeface(int fontStyle) {
        Typeface typeface = null;
        switch (fontStyle) {
            case 0:
                typeface = Typeface.createFromAsset(getContext().getAssets(),
                        "fonts/p_bold.ttf");
                break;
            case 1:
                typeface = Typeface.createFromAsset(getContext().getAssets(),
                        "fonts/p_reg.ttf");
                break;
            case 2:
                typeface = Typeface.createFromAsset(getContext().getAssets(),
                        "fonts/p_regular.ttf");
                break;
            case 3:
                typeface = Typeface.createFromAsset(getContext().getAssets(),
                        "fonts/p_semibold.ttf");
                break;
            default:
                break;
        }

        return typeface;
    }
}
