/*
 * Immutable, serializable record of a point's coordinates, its scale factor and an index.
 */
package com.selletor.geometry;

import android.graphics.PointF;

import java.io.Serializable;

public class ScaledPoint implements Serializable
{
    private final float x;
    private final float y;
    private final float scale;
    private final int index;

    /**
     * Copies x and y out of the mutable PointF, so later changes to the caller's point do not
     * alter this record.
     */
    public ScaledPoint(float scale, PointF point, int index)
    {
        this.scale = scale;
        this.x = point.x;
        this.y = point.y;
        this.index = index;
    }

    public PointF getPoint()
    {
        // Returns a fresh PointF on each call, so callers cannot modify the stored coordinates.
        return new PointF(x,y);
    }

    public int getIndex()
    {
        return index;
    }

    public float getScale()
    {
        return scale;
    }

}
