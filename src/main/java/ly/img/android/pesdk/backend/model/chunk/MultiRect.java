package ly.img.android.pesdk.backend.model.chunk;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A float rectangle taken from a pool (obtain/recycle) or held for good (permanent).
 */
public class MultiRect extends RectF implements Recyclable {

    private static final java.util.ArrayDeque<MultiRect> pool = new java.util.ArrayDeque<>();
    private final boolean isPermanent;

    private MultiRect(boolean isPermanent) {
        this.isPermanent = isPermanent;
    }

    public static MultiRect obtain() {
        MultiRect rect;
        synchronized (pool) {
            rect = pool.poll();
        }
        if (rect == null) {
            rect = new MultiRect(false);
        }
        rect.setEmpty();
        return rect;
    }

    public static MultiRect obtain(RectF source) {
        MultiRect rect = obtain();
        rect.set(source);
        return rect;
    }

    public static MultiRect obtain(float left, float top, float right, float bottom) {
        MultiRect rect = obtain();
        rect.set(left, top, right, bottom);
        return rect;
    }

    public static MultiRect obtain(int left, int top, int right, int bottom) {
        return obtain((float) left, (float) top, (float) right, (float) bottom);
    }

    public static MultiRect permanent() {
        return new MultiRect(true);
    }

    /** Grows the rectangle by [margin] on each side. */
    public void addMargin(float margin) {
        set(left - margin, top - margin, right + margin, bottom + margin);
    }

    public static MultiRect permanent(float left, float top, float right, float bottom) {
        MultiRect rect = new MultiRect(true);
        rect.set(left, top, right, bottom);
        return rect;
    }

    private Recyclable alsoRecyclable;

    /** Links [rect] to this one, to be handed back with it (see RecyclerMark). */
    @Override
    public void setAlsoRecyclable(Recyclable rect) {
        alsoRecyclable = rect;
    }

    @Override
    public Recyclable getAlsoRecyclable() {
        return alsoRecyclable;
    }

    /** Hands back the rectangles linked to this one. */
    void recycleLinked() {
        Recyclable next = alsoRecyclable;
        alsoRecyclable = null;
        while (next != null) {
            Recyclable after = next.getAlsoRecyclable();
            next.setAlsoRecyclable(null);
            next.recycle();
            next = after;
        }
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    /** The smallest whole-pixel rectangle holding this one. */
    public Rect obtainRoundOut() {
        Rect rect = new Rect();
        roundOut(rect);
        return rect;
    }

    /** Multiplies every coordinate by [factor]. */
    public void scaleSize(float factor) {
        set(left * factor, top * factor, right * factor, bottom * factor);
    }

    /** Scales the rectangle by [scale] about its centre. */
    public void scaleCentered(float scale) {
        float cx = centerX();
        float cy = centerY();
        float halfWidth = width() * scale / 2f;
        float halfHeight = height() * scale / 2f;
        set(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight);
    }

    /** A rectangle of [width] x [height] (keeping that ratio) centred in, and fitting, a [stageWidth] x [stageHeight] stage. */
    public static MultiRect generateCenteredRect(float width, float height, float stageWidth, float stageHeight) {
        float scale = Math.min(stageWidth / width, stageHeight / height);
        float w = width * scale;
        float h = height * scale;
        return obtain((stageWidth - w) / 2f, (stageHeight - h) / 2f, (stageWidth + w) / 2f, (stageHeight + h) / 2f);
    }

    public static MultiRect generateCenteredRect(double width, double height, double stageWidth, double stageHeight) {
        return generateCenteredRect((float) width, (float) height, (float) stageWidth, (float) stageHeight);
    }

    /**
     * Sets [dest] to a rectangle of [width] x [height] (keeping that ratio) centred in a [stageWidth] x
     * [stageHeight] stage: fitting in it, or with [fill] covering it. Returns [dest].
     */
    public static MultiRect generateCenteredRect(MultiRect dest, double width, double height, float stageWidth, float stageHeight, boolean fill) {
        float scale = fill
                ? (float) Math.max(stageWidth / width, stageHeight / height)
                : (float) Math.min(stageWidth / width, stageHeight / height);
        float w = (float) width * scale;
        float h = (float) height * scale;
        dest.set((stageWidth - w) / 2f, (stageHeight - h) / 2f, (stageWidth + w) / 2f, (stageHeight + h) / 2f);
        return dest;
    }

    public static MultiRect generateCenteredRect(float width, float height, int stageWidth, int stageHeight) {
        return generateCenteredRect(width, height, (float) stageWidth, (float) stageHeight);
    }

    /** Swaps top and bottom. */
    public void flipVertical() {
        float t = top;
        top = bottom;
        bottom = t;
    }

    /** Hands a pooled rectangle back; it must not be used afterwards. */
    public void recycle() {
        if (!isPermanent) {
            synchronized (pool) {
                if (pool.size() < 64) {
                    pool.add(this);
                }
            }
        }
    }

    public float getWidth() {
        return width();
    }

    public float getHeight() {
        return height();
    }

    /** This rectangle rounded to whole pixels, in a pooled {@link Rect} (see {@link RectRecycler}). */
    public Rect obtainRounded() {
        Rect rounded = RectRecycler.obtain();
        round(rounded);
        return rounded;
    }

    /** Gives this rectangle [width] x [height] from its top left corner, then moves it into [limits], if any. */
    public void setSize(float width, float height, Rect limits) {
        right = left + width;
        bottom = top + height;
        if (limits != null) {
            setLimits(limits);
        }
    }

    /** Moves this rectangle so that its [edge] (its centre when null) lies at x, y. */
    public void setEdgeOffsetTo(ly.img.android.pesdk.backend.model.constant.RectEdge edge, float x, float y) {
        if (edge == null) {
            setCenter(x, y);
            return;
        }
        switch (edge) {
            case TOP_LEFT:
                offsetTo(x, y);
                break;
            case TOP_RIGHT:
                offsetTo(x - width(), y);
                break;
            case BOTTOM_LEFT:
                offsetTo(x, y - height());
                break;
            case BOTTOM_RIGHT:
                offsetTo(x - width(), y - height());
                break;
        }
    }

    public MultiRect setCenter(float x, float y) {
        offset(x - centerX(), y - centerY());
        return this;
    }

    /** Writes the corners into [edges] as x, y pairs: top left, bottom left, top right, bottom right. */
    public void getEdges(float[] edges) {
        edges[0] = left;
        edges[1] = top;
        edges[2] = left;
        edges[3] = bottom;
        edges[4] = right;
        edges[5] = top;
        edges[6] = right;
        edges[7] = bottom;
    }

    /** Moves this rectangle into [limits] as far as it fits, keeping its size. */
    public void setLimits(Rect limits) {
        float dx = 0;
        float dy = 0;
        if (width() > limits.width()) {
            dx = limits.exactCenterX() - centerX();
        } else if (left < limits.left) {
            dx = limits.left - left;
        } else if (right > limits.right) {
            dx = limits.right - right;
        }
        if (height() > limits.height()) {
            dy = limits.exactCenterY() - centerY();
        } else if (top < limits.top) {
            dy = limits.top - top;
        } else if (bottom > limits.bottom) {
            dy = limits.bottom - bottom;
        }
        offset(dx, dy);
    }
}
