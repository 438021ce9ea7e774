package ly.img.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * The photo editor's entry to the shared editor state (see {@link IMGLY}).
 */
public class PESDK extends IMGLY {

    /**
     * [bitmap] as it fits [rect]: unchanged when it has the rectangle's size, else drawn at [offsetX], [offsetY]
     * on a bitmap of that size.
     */
    public static Bitmap checkFitting(Bitmap bitmap, RectF rect, float offsetX, float offsetY) {
        int width = Math.round(rect.width());
        int height = Math.round(rect.height());
        if (bitmap.getWidth() == width && bitmap.getHeight() == height && offsetX == 0f && offsetY == 0f) {
            return bitmap;
        }
        Bitmap fitting = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(fitting).drawBitmap(bitmap, offsetX, offsetY, null);
        return fitting;
    }
}
