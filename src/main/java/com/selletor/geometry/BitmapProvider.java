/*
 * Final class declaring one protected accessor typed to return an Android Bitmap.
 */
package com.selletor.geometry;

import android.graphics.Bitmap;

public final class BitmapProvider
{

    protected final Bitmap getBitmap()
    {
        throw null;
    }
}
