package ly.img.android.pesdk.backend.model.chunk;

import android.graphics.Rect;

/** The pool of whole-pixel rectangles, so that a drawing loop reuses them; a {@link MultiRect} goes back to its own. */
public class RectRecycler {

    private static final java.util.ArrayDeque<Rect> pool = new java.util.ArrayDeque<>();

    public static Rect obtain() {
        Rect rect;
        synchronized (pool) {
            rect = pool.poll();
        }
        if (rect == null) {
            rect = new Rect();
        }
        rect.setEmpty();
        return rect;
    }

    public static void recycle(Rect rect) {
        synchronized (pool) {
            if (pool.size() < 64) {
                pool.add(rect);
            }
        }
    }

    public static void recycle(MultiRect rect) {
        rect.recycle();
    }
}
