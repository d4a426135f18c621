/*
 * Covers the view with gray pieces that a finger clears: square tiles along all four borders plus
 * two crossing diagonal bands cut into horizontal slices. onSizeChanged builds every piece in
 * sorted order, so clearAt can find the piece under a touch point with Collections.binarySearch
 * and the comparators below. Each band also gets a LineParams holding its edge lines, which is
 * used to test whether a point lies inside it. onTouchEvent clears on move and lift, and at the
 * end of each gesture CompletionListener.onEmpty fires if all six lists are empty.
 */
package com.selletor.manseta.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selletor.utils.display.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScreenTouchView extends View {

    /**
     * Static, so all instances share these sizes; every initialize writes the same value into all
     * five.
     */
    private static int edgeMargin;
    private static int columnWidth;
    private static int rowHeight;
    private static int tileWidth;
    private static int segmentStep;

    private int viewWidth;
    private int viewHeight;
    /**
     * Left and right tiles are ordered top to bottom, and top and bottom tiles left to right; the
     * binary searches in clearAt rely on that order.
     */
    private List<RectF> leftRects;
    private List<RectF> topRects;
    private List<RectF> rightRects;
    private List<RectF> bottomRects;
    /**
     * Band slices in order of increasing y, as buildSegments creates them.
     */
    private List<Quad> leftSegments;
    private List<Quad> rightSegments;
    private Paint paint;
    /**
     * Edge lines of each band, written by buildSegments and read by takeIntersecting.
     */
    private LineParams leftLine;
    private LineParams rightLine;
    private Path path;

    /**
     * Collections.binarySearch passes a list element as the first argument and the search key as
     * the second, so each comparator reads the touch coordinate from its right-hand side.
     */
    private final Comparator<RectF> verticalComparator = new VerticalRectComparator(this);
    private Comparator<? super RectF> horizontalComparator = new HorizontalRectComparator(this);
    private Comparator<Quad> quadComparator = new QuadComparator(this);

    // ##########################
    // ## Class: QuadComparator
    // ##########################
    class QuadComparator implements Comparator<Quad> {
        final ScreenTouchView owner;

        QuadComparator(ScreenTouchView owner) {
            super();
            this.owner = owner;
        }

        @Override
        public int compare(Quad lhs, Quad rhs) {
            // Returns 0 when the key's y lies strictly between the slice's minY and maxY, -1 when
            // the slice starts above it, else 1. For a slice spanning 50 to 75, y 60 gives 0 and y
            // 80 gives -1. A y of exactly 75 matches neither neighbouring slice, so nothing is
            // found.
            return (!(lhs.minY >= rhs.y1) && !(lhs.maxY <= rhs.y1)) ? 0 : (lhs.minY < rhs.y1) ? -1 : 1;
        }
    }

    // #################################
    // # Class : VerticalRectComparator
    // #################################
    class VerticalRectComparator implements Comparator<RectF> {
        final ScreenTouchView owner;

        VerticalRectComparator(ScreenTouchView owner) {
            super();
            this.owner = owner;
        }

        @Override
        public int compare(RectF lhs, RectF rhs) {
            // The key carries y in bottom: a tile spanning 25 to 50 returns 0 for y 30, -1 for y
            // 60 (the tile is above) and 1 for y 10.
            return (lhs.top < rhs.bottom) ? (lhs.bottom > rhs.bottom ? 0 : -1) : 1;
        }
    }

    // ###################################
    // ## Class: HorizontalRectComparator
    // ###################################
    class HorizontalRectComparator implements Comparator<RectF> {
        final ScreenTouchView owner;

        HorizontalRectComparator(ScreenTouchView owner) {
            super();
            this.owner = owner;
        }

        @Override
        public int compare(RectF lhs, RectF rhs) {
            // Same test on x, which the key carries in right; a tile matches when left < x <
            // right.
            return (lhs.left < rhs.right) ? (lhs.right > rhs.right ? 0 : -1) : 1;
        }
    }

    // #########################
    // # Class : LineParams
    // #########################
    private class LineParams {
        final ScreenTouchView owner;
        float slope;
        float intercept;
        float offsetIntercept;

        private LineParams(ScreenTouchView owner) {
            this.owner = owner;
        }
    }

    // #########################
    // # Class : Quad
    // #########################
    private class Quad {
        final ScreenTouchView owner;
        float x1, y1;
        float x2, y2;
        float x3, y3;
        float x4, y4;
        float minX, minY;
        float maxX, maxY;

        Quad(ScreenTouchView owner, float inX1, float inY1, float inX2, float inY2, float inX3, float inY3, float inX4,
             float inY4) {
            this.owner = owner;
            x1 = inX1;
            y1 = inY1;
            x2 = inX2;
            y2 = inY2;
            x3 = inX3;
            y3 = inY3;
            x4 = inX4;
            y4 = inY4;
            computeBounds();
        }

        private void computeBounds() {
            minY = y1;
            if (y2 < minY) {
                minY = y2;
            }
            if (y3 < minY) {
                minY = y3;
            }
            if (y4 < minY) {
                minY = y4;
            }

            minX = x1;
            if (x2 < minX) {
                minX = x2;
            }
            if (x3 < minX) {
                minX = x3;
            }
            if (x4 < minX) {
                minX = x4;
            }

            maxY = y1;
            if (y2 > maxY) {
                maxY = y2;
            }
            if (y3 > maxY) {
                maxY = y3;
            }
            if (y4 > maxY) {
                maxY = y4;
            }

            maxX = x1;
            if (x2 > maxX) {
                maxX = x2;
            }
            if (x3 > maxX) {
                maxX = x3;
            }
            if (x4 > maxX) {
                maxX = x4;
            }
        }
    }

    // #########################
    // # Class : CompletionListener
    // #########################
    public interface CompletionListener {
        void onEmpty();
    }

    public ScreenTouchView(Context context) {
        super(context);
        initialize(context);
    }

    public ScreenTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ScreenTouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScreenTouchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }


    private Quad takeIntersecting(List<Quad> segments, LineParams lineParams, float x, float y) {
        // r1 and r2 are the point's vertical offsets from the band's two edges; opposite signs put
        // the point strictly between them, that is, inside the band.
        float r1 = y - lineParams.slope * x - lineParams.intercept;
        float r2 = y - lineParams.slope * x - lineParams.offsetIntercept;

        // If the points lie on the same side of the line(both above or both
        // below)
        // then don't delete anything from the segments list
        if (r1 > 0 && r2 < 0 || r1 < 0 && r2 > 0) {
            // Only y1 matters to quadComparator; the zero corners just fill the key.
            Quad base = new Quad(this, x, y, 0, 0, 0, 0, 0, 0);

            int index = Collections.binarySearch(segments, base, quadComparator);
            // binarySearch returns a negative value when no slice matches, and this check drops
            // that case.
            if ((index < segments.size()) && (index >= 0)) {
                Quad ret = segments.get(index);
                segments.remove(index);
                return ret;
            }
        }
        return null;
    }

    // #######################################
    // # Method: useSoftwareLayer
    // #######################################
    private void useSoftwareLayer() {
        // Sets a software layer on API 11 and above; older versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    // #######################################
    // # Method: clearAt
    // #######################################
    private void clearAt(float x, float y) {

        int index;

        RectF base;
        RectF result;

        Quad quadResult;

        // If current y point lies inside the top rectangle
        if (y < edgeMargin) {
            // x goes in right, where horizontalComparator reads it.
            base = new RectF(0, 0, x, 0);
            index = Collections.binarySearch(topRects, base, horizontalComparator);

            if (index >= 0 && index < topRects.size()) {
                result = topRects.get(index);
                topRects.remove(index);

                // Re-draw the Screen Touch View on this new bounds left after
                // removing this rectangle
                int left = (int) result.left;
                int top = (int) result.top;
                int right = (int) result.right;
                int bottom = (int) result.bottom;
                invalidate(left, top, right, bottom);
            }
        } else {
            // If point lies inside the bottom rectangle
            if (y > viewHeight - edgeMargin) {
                base = new RectF(0, 0, x, 0);
                index = Collections.binarySearch(bottomRects, base, horizontalComparator);

                if (index >= 0 && index < bottomRects.size()) {
                    result = bottomRects.get(index);
                    bottomRects.remove(index);

                    int left = (int) result.left;
                    int top = (int) result.top;
                    int right = (int) result.right;
                    int bottom = (int) result.bottom;
                    invalidate(left, top, right, bottom);
                }
            } else {

                // When point lie in the left rectangles
                if (x < columnWidth) {

                    // y goes in bottom, where verticalComparator reads it.
                    base = new RectF(0, 0, 0, y);
                    index = Collections.binarySearch(leftRects, base, verticalComparator);

                    if (index >= 0 && index < leftRects.size()) {

                        result = leftRects.get(index);
                        leftRects.remove(index);

                        // Redraw the ScreenTouchView(the rectangle that was searched and
                        // removed)
                        int left = (int) result.left;
                        int top = (int) result.top;
                        int right = (int) result.right;
                        int bottom = (int) result.bottom;
                        invalidate(left, top, right, bottom);
                    }

                } else if (x > viewWidth - columnWidth) {
                    base = new RectF(0, 0, 0, y);
                    index = Collections.binarySearch(rightRects, base, verticalComparator);

                    if (index >= 0 && index < rightRects.size()) {
                        result = rightRects.get(index);
                        rightRects.remove(index);

                        // Redraw the ScreenTouchView
                        int left = (int) result.left;
                        int top = (int) result.top;
                        int right = (int) result.right;
                        int bottom = (int) result.bottom;
                        invalidate(left, top, right, bottom);
                    }
                }
            }
        }

        // Both band tests run on every call, whether or not a border tile was cleared.
        quadResult = takeIntersecting(leftSegments, leftLine, x, y);
        if (quadResult != null) {
            int minX = (int) quadResult.minX;
            int minY = (int) quadResult.minY;
            int maxX = (int) quadResult.maxX;
            int maxY = (int) quadResult.maxY;
            invalidate(minX, minY, maxX, maxY);
        }

        quadResult = takeIntersecting(rightSegments, rightLine, x, y);
        if (quadResult != null) {
            int minX = (int) quadResult.minX;
            int minY = (int) quadResult.minY;
            int maxX = (int) quadResult.maxX;
            int maxY = (int) quadResult.maxY;
            invalidate(minX, minY, maxX, maxY);
        }
    }

    // #######################################
    // # Method: initialize
    // #######################################
    private void initialize(Context context) {
        // Every size gets the same value from dpToPx(context, 25), so border tiles are squares and
        // band slices are as tall as a tile.
        final int px = DisplayUtils.dpToPx(context, 25);
        edgeMargin = columnWidth = rowHeight = tileWidth = segmentStep = px;

        leftRects = new ArrayList<>();
        topRects = new ArrayList<>();
        rightRects = new ArrayList<>();
        bottomRects = new ArrayList<>();
        leftSegments = new ArrayList<>();
        rightSegments = new ArrayList<>();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        // Width 0 with the default fill style, so tiles and slice paths are drawn filled.
        paint.setStrokeWidth(0);

        leftLine = new LineParams(this);
        rightLine = new LineParams(this);
        // Reused by drawQuad for every slice.
        path = new Path();

        useSoftwareLayer();
    }

    // #######################################
    // # Method: drawHorizontalEdges
    // #######################################
    private void drawHorizontalEdges(Canvas canvas) {

        for (int i = 0; i < topRects.size(); i++) {
            canvas.drawRect(topRects.get(i), paint);
        }
        for (int i = 0; i < bottomRects.size(); i++) {
            canvas.drawRect(bottomRects.get(i), paint);
        }
    }

    // #######################################
    // # Method: drawSegments
    // #######################################
    private void drawSegments(Canvas canvas, List<Quad> list) {
        for (int i = 0; i < list.size(); i++) {
            drawQuad(canvas, paint, list.get(i));
        }
    }


    // #######################################
    // # Method: buildSegments
    // #######################################
    private void buildSegments(Quad toBreak, List<Quad> result, LineParams sideLine) {
        float p1y = toBreak.y1, p4y = toBreak.y4;
        float p1x = toBreak.x1, p4x = toBreak.x4;

        // Corners 1 and 4 define one edge, and corner 2 lies on the parallel edge. For the left
        // band on a 400 × 610 view with 25 px sizes, the edge runs from (50, 50) to (325, 560),
        // giving slope 510 / 275 ≈ 1.85.
        float slope = (p1y - p4y) / (p1x - p4x);
        sideLine.slope = slope;
        sideLine.intercept = p1y - slope * p1x;
        sideLine.offsetIntercept = toBreak.y2 - slope * toBreak.x2;

        // Corner 1 is above corner 4, so this height is negative. With 610 px and 25 px steps it
        // is 100 − 610 = −510, and −510 / 25 truncates to −20, giving 20 slices that cover y 50 to
        // 550.
        final int toBreakHeight = (int) (toBreak.y1 - toBreak.y4);
        int numSegments = Math.abs(toBreakHeight / segmentStep);
        for (int i = 0; i < numSegments; i++) {
            float baseY = toBreak.y1 + (segmentStep * i);
            float baseY2 = baseY + segmentStep;

            // Quadrilateral to be added to list of segments
            Quad quad = new Quad(this, (baseY - sideLine.intercept) / slope, baseY, (baseY2 - sideLine.intercept)
                    / slope, baseY2, (baseY2 - sideLine.offsetIntercept) / slope, baseY2, (baseY - sideLine.offsetIntercept)
                    / slope, baseY);

            // Appending in loop order keeps the list sorted by y for quadComparator.
            result.add(quad);
        }
    }

    // #######################################
    // # Method: notifyIfEmpty
    // #######################################
    private void notifyIfEmpty() {
        // Completion needs every tile and every slice gone.
        if (leftSegments.size() == 0 && leftRects.size() == 0 && topRects.size() == 0
                && bottomRects.size() == 0 && rightSegments.size() == 0 && rightRects.size() == 0) {
            if (listener != null) {
                listener.onEmpty();
            }
        }
    }

    // #######################################
    // # Method: drawVerticalEdges
    // #######################################
    private void drawVerticalEdges(Canvas canvas) {

        for (int i = 0; i < leftRects.size(); i++) {
            canvas.drawRect(leftRects.get(i), paint);
        }

        for (int i = 0; i < rightRects.size(); i++) {
            canvas.drawRect(rightRects.get(i), paint);
        }
    }

    // #######################################
    // # Method: drawQuad
    // #######################################
    public void drawQuad(Canvas canvas, Paint paint, Quad quad) {
        // Clears the previous slice's outline from the shared path.
        path.reset();
        path.moveTo(quad.x1, quad.y1);
        path.lineTo(quad.x2, quad.y2);
        path.lineTo(quad.x3, quad.y3);
        path.lineTo(quad.x4, quad.y4);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // White goes down first, so cleared pieces show white and the remaining ones gray.
        canvas.drawColor(Color.WHITE);
        drawVerticalEdges(canvas);
        drawHorizontalEdges(canvas);
        drawSegments(canvas, leftSegments);
        drawSegments(canvas, rightSegments);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w - (getPaddingLeft() + getPaddingRight());
        viewHeight = h - (getPaddingTop() + getPaddingBottom());

        // A new size lays every piece out anew, in place of those of the old size.
        leftRects.clear();
        topRects.clear();
        rightRects.clear();
        bottomRects.clear();
        leftSegments.clear();
        rightSegments.clear();

        // Calculating sides rect height top to bottom
        final int heightNoBorders = viewHeight - edgeMargin * 2;
        final int numRowsEdge = (heightNoBorders) / rowHeight;
        final int numColsEdge = viewWidth / tileWidth;

        for (int i = 0; i < numRowsEdge; i++) {

            leftRects.add(new RectF(0, edgeMargin + rowHeight * i, columnWidth, edgeMargin + rowHeight * (i + 1)));

            rightRects.add(new RectF(viewWidth - columnWidth, edgeMargin + rowHeight * i, viewWidth, edgeMargin
                    + rowHeight * (i + 1)));
        }

        // When height is not fit in rowHeight so latest side rect should get all
        // available place from the height
        if (heightNoBorders % rowHeight != 0) {
            leftRects.add(new RectF(0, viewHeight - edgeMargin - rowHeight, columnWidth, viewHeight - edgeMargin));

            rightRects.add(new RectF(viewWidth - columnWidth, viewHeight - edgeMargin - rowHeight, viewWidth, viewHeight
                    - edgeMargin));
        }

        // Creating collection of rectangle from top to bottom side left to right
        for (int i = 0; i < numColsEdge; i++) {

            // Top and bottom tiles span the full width, corners included; the columns lie between
            // them.
            topRects.add(new RectF(tileWidth * i, 0, tileWidth * (i + 1), edgeMargin));

            bottomRects.add(new RectF(tileWidth * i, viewHeight - edgeMargin, tileWidth * (i + 1), viewHeight));
        }
        // When viewWidth is not fit in tileWidth so latest top bottom right rects
        // should get all
        // available place from the viewWidth
        if (viewWidth % tileWidth != 0) {
            // The extra tile is aligned to the right edge and overlaps the previous one; for
            // example, width 410 gives 16 full tiles to 400 plus one at 385 to 410.
            topRects.add(new RectF(viewWidth - tileWidth, 0, viewWidth, edgeMargin));

            bottomRects.add(new RectF(viewWidth - tileWidth, viewHeight - edgeMargin, viewWidth, viewHeight));
        }

        // Left band: a parallelogram one column wide. At y = 2·edgeMargin it runs from x =
        // 2·columnWidth to 3·columnWidth; at y = viewHeight − 2·edgeMargin it runs from x =
        // viewWidth − 3·columnWidth to viewWidth − 2·columnWidth. It runs from top-left to
        // bottom-right.
        Quad leftQuad = new Quad(this, columnWidth * 2, edgeMargin * 2, columnWidth * 3, edgeMargin * 2, viewWidth
                - columnWidth * 2, viewHeight - edgeMargin * 2, viewWidth - columnWidth * 3, viewHeight - edgeMargin
                * 2);

        // The right band mirrors it left to right, running from top-right to bottom-left.
        Quad rightQuad = new Quad(this, viewWidth - columnWidth * 2, rowHeight * 2, viewWidth - columnWidth * 3,
                rowHeight * 2, columnWidth * 2, viewHeight - rowHeight * 2, columnWidth * 3, viewHeight - rowHeight * 2);

        buildSegments(leftQuad, leftSegments, leftLine);
        buildSegments(rightQuad, rightSegments, rightLine);
    }

    // #######################################
    // # Method: onTouchEvent
    // #######################################
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true keeps the gesture's later events coming to this view; the down
                // point itself is not cleared.
                return true;

            case MotionEvent.ACTION_MOVE:
                clearAt(x, y);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                clearAt(x, y);
                // Completion is checked only when a gesture ends.
                notifyIfEmpty();
                return true;

            default:
                // Other actions go to View's default handling.
                return super.onTouchEvent(event);
        }
    }

    // #######################################
    // # Method: setListener
    // #######################################
    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    /**
     * Null until setListener is called; notifyIfEmpty checks for that.
     */
    private CompletionListener listener;
}
