/*
 * Text view whose three constructors each apply fonts/p_semibold.ttf, loaded through
 * TypefaceCache, after the superclass has read its attributes.
 */
package com.selletor.manseta.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.selletor.diagnostics.TypefaceCache;

public class RobotoMediumTextView extends AppCompatTextView {

    public RobotoMediumTextView(Context context) {
        super(context);
        applyFont();
    }

    public RobotoMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public RobotoMediumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    private void applyFont() {
        // Skipped in the layout editor, where the view keeps its default typeface.
        if (!isInEditMode()) {
            Typeface roboto = TypefaceCache.loadTypeface(getContext(), "fonts/p_semibold.ttf");
            setTypeface(roboto);
        }
    }
}
