/*
 * Holds drawing settings: a color, clip path, clip region, opacity and bitmap. Only the clip path
 * and region have setters, so color stays black, opacity 0 and bitmap null as far as this class
 * goes.
 */
package com.selletor.customviews;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Region;

public class DrawState {
    private int color = Color.BLACK;
    private Path clipPath;
    private Region clipRegion;
    private float opacity;
    private Bitmap bitmap;

    public int getColor() {
        return color;
    }

    public void setClipPath(Path clipPath) {
        this.clipPath = clipPath;
    }

    public void setClipRegion(Region clipRegion) {
        this.clipRegion = clipRegion;
    }

    // Accessor functions follow
    public Bitmap getBitmap() {
        return bitmap;
    }

    public Path getClipPath() {
        return clipPath;
    }

    public Region getClipRegion() {
        return clipRegion;
    }

    public float getOpacity() {
        return opacity;
    }
}
