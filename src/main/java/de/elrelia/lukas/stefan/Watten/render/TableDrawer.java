/*
 * Draws one background drawable into a given rectangle on the canvas passed at construction,
 * decoding it with a sample factor matched to that rectangle. draw and releaseBitmap are
 * synchronized on the instance, so a recycle never overlaps a draw.
 */
package de.elrelia.lukas.stefan.Watten.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import de.elrelia.lukas.stefan.Watten.R;

public class TableDrawer {
    private Canvas canvas;
    private Paint paint;
    private Resources resources;
    private Bitmap cachedBitmap;

    public TableDrawer(Resources resources, Canvas canvas, Paint paint) {
        this.canvas = canvas;
        this.paint = paint;
        this.resources = resources;
    }

    /**
     * Same sampling as CardImageLoader uses: the larger rounded-up ratio wins, so 800 by 400 into
     * 200 by 150 gives 4 and 3, and the factor is 4.
     */
    private Bitmap decodeScaled(int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // read only the image size to choose the sample size
        BitmapFactory.decodeResource(resources, resId, options);
        int heightRatio = (int) Math.ceil((float) options.outHeight / reqHeight);
        int widthRatio = (int) Math.ceil((float) options.outWidth / reqWidth);
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                options.inSampleSize = heightRatio;
            } else {
                options.inSampleSize = widthRatio;
            }
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    public synchronized void releaseBitmap(){
        if (cachedBitmap != null){
            // recycle frees the pixel memory, and the field keeps the recycled bitmap until the
            // next draw assigns a new one.
            cachedBitmap.recycle();
            System.gc();
        }
    }

    public synchronized void draw(Rect dimension) {
        if (cachedBitmap != decodeScaled(R.drawable.colour, dimension.right - dimension.left, dimension.bottom - dimension.top)){
            cachedBitmap = decodeScaled(R.drawable.colour, dimension.right - dimension.left, dimension.bottom - dimension.top);
        }
        // A null source rectangle draws the whole bitmap scaled into dimension, so the sampled
        // image is stretched to fit exactly.
        canvas.drawBitmap(cachedBitmap, null, dimension, paint);
    }
}
