/*
 * Button that sets its typeface from a bundled font asset picked by an integer style. The
 * constructors that take attributes read the style from the Font styleable fontType, and then
 * applyFont maps the number to an asset and applies it.
 */
package com.selletor.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import selletor.testmydevice.R;

public class MyButton extends AppCompatButton {
    private int fontStyle;

    /**
     * fontStyle keeps its default 0 here, so fonts/p_bold.ttf is applied.
     */
    public MyButton(Context context) {
        super(context);
        applyFont();
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The typed array is recycled in finally so it is released even if reading fails; a
        // missing fontType gives 0.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Font,0,0);
        try {
           fontStyle = a.getInteger(R.styleable.Font_fontType, 0);
        } finally {
            a.recycle();
        }
        applyFont();
    }

    public MyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Font,0, 0);
        try {
            // Here a missing fontType defaults to 1, fonts/p_reg.ttf, unlike 0 in the two-argument
            // constructor.
            fontStyle = a.getInteger(R.styleable.Font_fontType, 1);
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
     * Loads a new Typeface from assets on each call; any value outside 0 to 3 returns null, which
     * applyFont still passes to setTypeface.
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
