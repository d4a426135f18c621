/*
 * Robolectric tests that check which asset font file each custom text control and styled span ends
 * up with. The file is read back as the family name of the shadow Typeface. All the controls are
 * built from one themed context. attrs builds an attribute set that holds only fontType, so a
 * single value can be tried on each control. One test checks the defaults; the other maps fontType
 * values 0 to 4 to their files.
 */
package com.selletor;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selletor.customviews.MyButton;
import com.selletor.customviews.MyEditText;
import com.selletor.manseta.customviews.RobotoMediumTextView;
import com.selletor.manseta.customviews.RobotoRegularTextView;
import com.selletor.utils.MyCheckBox;
import com.selletor.utils.SpanUtils;
import com.selletor.utils.TypefaceSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

import selletor.testmydevice.R;

@RunWith(RobolectricTestRunner.class)
public class FontTest {
    /**
     * The application context is wrapped in AppTheme, and every control in these tests is built
     * from this wrapped context.
     */
    private final Context c = new androidx.appcompat.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /**
     * A null typeface gives null, which lets a null entry in the expected files stand for "no font
     * set".
     */
    private static String font(Typeface t) {
        return t == null ? null : ((ShadowTypeface) Shadow.extract(t)).getFontDescription().getFamilyName();
    }

    private AttributeSet attrs(String fontType) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.fontType, fontType).build();
    }

    /** Each font control and styled text use a font from assets/fonts. */
    @Test
    public void controlsUseAssetFonts() {
        AttributeSet none = Robolectric.buildAttributeSet().build();
        // MyButton differs by constructor: with only a context it gets p_bold, but with an empty
        // attribute set it gets p_reg.
        assertEquals("fonts/p_bold.ttf", font(new MyButton(c).getTypeface()));
        assertEquals("fonts/p_reg.ttf", font(new MyButton(c, none, 0).getTypeface()));
        // The class name is the assertion message, so a failure names the control.
        for (TextView v : new TextView[] {new com.selletor.customviews.MyTextView(c, none),
                new com.selletor.utils.MyTextView(c, none), new MyEditText(c), new MyCheckBox(c, none),
                new RobotoRegularTextView(c)})
            assertEquals(v.getClass().getName(), "fonts/p_regular.ttf", font(v.getTypeface()));
        assertEquals("fonts/p_semibold.ttf", font(new RobotoMediumTextView(c).getTypeface()));
        // styledText must put one TypefaceSpan over the whole string; here "12:00" is 5 chars, so
        // its end must be 5.
        SpannableString s = SpanUtils.styledText(c, "12:00", 0xff112233);
        TypefaceSpan[] spans = s.getSpans(0, s.length(), TypefaceSpan.class);
        assertEquals(s.length(), s.getSpanEnd(spans[0]));
        // Applying the span to a fresh paint must set both the regular font and the given color.
        TextPaint p = new TextPaint();
        spans[0].updateDrawState(p);
        assertEquals("fonts/p_regular.ttf", font(p.getTypeface()));
        assertEquals(0xff112233, p.getColor());
    }

    /** The fontType attribute picks the file; values outside 0 to 3 leave the default. */
    @Test
    public void fontTypeChoosesTheFile() {
        // The index is the fontType value. Value 4 is outside 0 to 3, so no file is set and
        // getTypeface gives null, even for MyButton.
        String[] files = {"fonts/p_bold.ttf", "fonts/p_reg.ttf", "fonts/p_regular.ttf", "fonts/p_semibold.ttf", null};
        for (int i = 0; i < files.length; i++) {
            // The attribute is given the number as a string.
            String n = Integer.toString(i);
            for (TextView v : new TextView[] {new MyButton(c, attrs(n)), new com.selletor.customviews.MyTextView(c, attrs(n)),
                    new com.selletor.utils.MyTextView(c, attrs(n)), new MyCheckBox(c, attrs(n))})
                assertEquals(v.getClass().getName() + " " + n, files[i], font(v.getTypeface()));
        }
    }
}
