/*
 * Robolectric tests that drive the touch-screen activity's view with made-up MotionEvents and read
 * the progress view's arc back from a shadow canvas. wipe sweeps a 5 px grid of moves over the
 * view, skips one square, then lifts, so a test can check when the activity finishes. sweep draws
 * the progress view once and returns the single arc it drew.
 */
package com.selletor;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.selletor.manseta.activity.TouchScreenActivity;
import com.selletor.manseta.customviews.FitStyleGradientProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import selletor.testmydevice.R;

/** ScreenTouchView and FitStyleGradientProgressView. */
@RunWith(RobolectricTestRunner.class)
public class DrawnViewsTest {

    @Test
    public void aMissedTileKeepsTheTouchScreenOpen() {
        TouchScreenActivity touch = Robolectric.buildActivity(TouchScreenActivity.class).setup().get();
        View view = touch.findViewById(R.id.touchView);
        // Skips the 25 grid points whose x and y are both within 12.5 of the corner point (2.5 to
        // 22.5 each way), so the top-left 25 px block is untouched and the activity stays open.
        wipe(view, 12.5f, 12.5f);
        assertFalse(touch.isFinishing());
        // The lift lands on the skipped block, and afterwards the activity finishes, so an up
        // event counts as touching its spot.
        touch(view, MotionEvent.ACTION_UP, 12.5f, 12.5f);
        assertTrue(touch.isFinishing());
    }

    @Test
    public void aResizedTouchScreenIsWipedAtItsNewSize() {
        TouchScreenActivity touch = Robolectric.buildActivity(TouchScreenActivity.class).setup().get();
        View view = touch.findViewById(R.id.touchView);
        // wipe reads the new width and height, so it covers only the smaller area; finishing shows
        // nothing outside that area is still required.
        view.layout(0, 0, view.getWidth() - 60, view.getHeight() - 60); // split screen, say
        // A miss point far off the view skips no grid point.
        wipe(view, -100, -100);
        assertTrue(touch.isFinishing());
    }

    @Test
    public void progressSweepsAQuarterAt25AndNothingOutside0To100() {
        FitStyleGradientProgressView view = new FitStyleGradientProgressView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 200, 200);
        // 25 of 100 is a quarter of 360, that is 90 degrees.
        assertEquals(90f, sweep(view, 25), 0f);
        assertEquals(0f, sweep(view, 100.5f), 0f);
        assertEquals(0f, sweep(view, -1), 0f);
    }

    private static float sweep(FitStyleGradientProgressView view, float progress) {
        view.setProgress(progress);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        // Each draw must make exactly one arc, starting at -90, the top of the circle.
        assertEquals(1, shadow.getArcPaintHistoryCount());
        assertEquals(-90f, shadow.getDrawnArc(0).startAngle, 0f);
        return shadow.getDrawnArc(0).sweepAngle;
    }

    /** Moves a finger over every 5 px of the view but the 25 px square around (missX, missY), then lifts it. */
    static void wipe(View view, float missX, float missY) {
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        float x = 0, y = 0;
        // Each point is the center of a 5 px cell: 2.5, 7.5, 12.5 and so on.
        for (y = 2.5f; y < view.getHeight(); y += 5)
            for (x = 2.5f; x < view.getWidth(); x += 5)
                if (Math.abs(x - missX) > 12.5f || Math.abs(y - missY) > 12.5f)
                    touch(view, MotionEvent.ACTION_MOVE, x, y);
        // Both loops leave their variable one step past the last point, so minus 5 lifts on the
        // bottom-right grid point, e.g. 97.5 for a width of 100.
        touch(view, MotionEvent.ACTION_UP, x - 5, y - 5);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
