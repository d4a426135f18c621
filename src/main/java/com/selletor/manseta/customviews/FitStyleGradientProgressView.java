/*
 * Draws a ring-shaped progress indicator in a square view: an arc starting at the top sweeps
 * clockwise in proportion to progress between 0 and 100, over a circle background drawable. Stroke
 * width, colour and starting progress come from XML attributes; onSizeChanged fits the arc bounds
 * to the new size, and setProgress recomputes the sweep and redraws.
 */
package com.selletor.manseta.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selletor.utils.display.DisplayUtils;
import selletor.testmydevice.R;

public class FitStyleGradientProgressView extends View {

    /**
     * Set only from XML attributes; a view built with the one-argument constructor keeps 0 here,
     * and the paint keeps its default width and colour.
     */
    private float strokeWidth;
    private float progress;

    private Paint paint;
    private RectF arcBounds;

    private int radius;
    private float sweepAngle;

    public FitStyleGradientProgressView(Context context) {
        super(context);
        init(context, null);
    }

    public FitStyleGradientProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FitStyleGradientProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public FitStyleGradientProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        int defaultStrokeWidth = DisplayUtils.dpToPx(context, 8);
        arcBounds = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        if (attributeSet != null) {
            TypedArray styles = context.obtainStyledAttributes(attributeSet, R.styleable.FitStyleGradientProgressView);
            strokeWidth = styles.getDimensionPixelSize(R.styleable.FitStyleGradientProgressView_progressStrokeWidth, defaultStrokeWidth);
            int strokeColor = styles.getColor(R.styleable.FitStyleGradientProgressView_progressColor, Color.BLACK);
            progress = styles.getFloat(R.styleable.FitStyleGradientProgressView_progressValue, 0);

            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);

            styles.recycle();
        }

        // To adjust circle position
        arcBounds.top = strokeWidth / 2;
        arcBounds.left = strokeWidth / 2;

        updateSweepAngle();
        setBackgroundResource(R.drawable.circle_background);
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (radius > 0) {
            // -90 degrees is the top of the circle; a positive sweep runs clockwise in screen
            // coordinates.
            canvas.drawArc(arcBounds, -90, sweepAngle, false, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square using the smaller side; for example, 300×200 becomes 200×200.
        int minimumDimension = Math.min(getMeasuredHeight(), getMeasuredWidth());
        setMeasuredDimension(minimumDimension, minimumDimension);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting by half the stroke keeps the centred stroke inside the view: 200 px with a 16
        // px stroke gives bounds 8 to 192.
        arcBounds.bottom = h - strokeWidth / 2;
        arcBounds.right = w - strokeWidth / 2;

        // Used only as the positive-size check in onDraw; for example, h 200 and stroke 16 give
        // (200 − 32) / 2 = 84.
        radius = (int) (h - 2 * strokeWidth) / 2;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        updateSweepAngle();
        invalidate();
    }

    private void updateSweepAngle() {
        // Out-of-range progress sets a zero sweep; 25 gives 25 × 360 / 100 = 90 degrees, a quarter
        // ring.
        if (progress > 100.0f || progress < 0) {
            sweepAngle = 0;
        } else {
            sweepAngle = progress * 360 / 100;
        }
    }
}
