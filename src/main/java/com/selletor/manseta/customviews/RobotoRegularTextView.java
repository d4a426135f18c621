package com.selletor.manseta.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.selletor.diagnostics.TypefaceCache;

/**
 * TextView that sets a cached asset typeface at construction.
 */
public class RobotoRegularTextView extends AppCompatTextView {

    /**
     * Instantiates a new roboto regular text view.
     *
     * @param context the context
     */
    public RobotoRegularTextView(final Context context) {
        super(context);
        if (!isInEditMode()) {
            applyFont();
        }
    }

    /**
     * Instantiates a new roboto regular text view.
     *
     * @param context the context
     * @param attrs the attributes
     */
    public RobotoRegularTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            applyFont();
        }
    }

    /**
     * Applies the font.
     */
    protected void applyFont() {
        // Repeats the edit-mode check so a direct call also skips loading in the layout preview;
        // an override runs from the constructor before subclass fields are initialised.
        if (!isInEditMode()) {
            Typeface roboto = TypefaceCache.loadTypeface(getContext(), "fonts/p_regular.ttf");
            setTypeface(roboto);
        }
    }
}
