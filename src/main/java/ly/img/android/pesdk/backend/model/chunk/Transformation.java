/*
 * Pools Android matrices: obtain polls a shared deque under its lock or makes a new instance, then
 * resets it, and recycle puts a non-permanent instance back while fewer than 32 are pooled.
 * Permanent instances never enter the pool. Two helpers also map rectangles, one by scale and
 * centre alone, one by shrinking about the centre to fit given limits.
 */
package ly.img.android.pesdk.backend.model.chunk;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A matrix taken from a pool (obtain/recycle) or held for good (permanent).
 */
public class Transformation extends Matrix {

    private static final java.util.ArrayDeque<Transformation> pool = new java.util.ArrayDeque<>();
    private final boolean isPermanent;

    private Transformation(boolean isPermanent) {
        this.isPermanent = isPermanent;
    }

    public static Transformation obtain() {
        Transformation t;
        synchronized (pool) {
            t = pool.poll();
        }
        if (t == null) {
            t = new Transformation(false);
        }
        // A pooled matrix keeps its last values, so the reset makes every obtained instance start
        // as the identity.
        t.reset();
        return t;
    }

    public static Transformation permanent() {
        return new Transformation(true);
    }

    public void recycle() {
        if (!isPermanent) {
            synchronized (pool) {
                // Once 32 are pooled, a recycled instance is simply not kept.
                if (pool.size() < 32) {
                    pool.add(this);
                }
            }
        }
    }

    /**
     * The result comes from the pool, so the caller should recycle it; if this matrix cannot be
     * inverted, Matrix.invert leaves it unchanged, so it stays the identity.
     */
    public Transformation obtainInverted() {
        Transformation inverted = obtain();
        invert(inverted);
        return inverted;
    }

    /** Maps the rectangle by this matrix's scale and move only, keeping its centre's image. */
    public void mapRectWithoutRotation(RectF rect, boolean clockwise) {
        float[] center = {rect.centerX(), rect.centerY()};
        mapPoints(center);
        float[] values = new float[9];
        getValues(values);
        // The length of the mapped x axis, which ignores rotation: scale 2 rotated by 90 degrees
        // has MSCALE_X 0 and MSKEW_Y 2, giving 2.
        float scale = (float) Math.hypot(values[MSCALE_X], values[MSKEW_Y]);
        float halfW = rect.width() * scale / 2f;
        float halfH = rect.height() * scale / 2f;
        rect.set(center[0] - halfW, center[1] - halfH, center[0] + halfW, center[1] + halfH);
    }

    /**
     * Shrinks the rectangle about its centre until its image under this matrix fits in [limits];
     * with keepAspect the rectangle keeps its ratio.
     */
    public void mapRectInside(RectF rect, Rect limits, boolean keepAspect) {
        RectF mapped = new RectF(rect);
        mapRect(mapped);
        float cx = rect.centerX();
        float cy = rect.centerY();
        // The factors are measured on the mapped bounding box but applied below to the unmapped
        // rectangle, about its own centre.
        float sx = fitFactor(mapped.left, mapped.right, limits.left, limits.right, mapped.centerX());
        float sy = fitFactor(mapped.top, mapped.bottom, limits.top, limits.bottom, mapped.centerY());
        if (keepAspect) {
            sx = sy = Math.min(sx, sy);
        }
        float halfW = rect.width() * sx / 2f;
        float halfH = rect.height() * sy / 2f;
        rect.set(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
    }

    private static float fitFactor(float low, float high, float limitLow, float limitHigh, float center) {
        float factor = 1f;
        if (low < limitLow && center > low) {
            // Example: low -10, centre 40, limitLow 0 gives 40 / 50 = 0.8, which brings the mapped
            // left edge back to 0.
            factor = Math.min(factor, (center - limitLow) / (center - low));
        }
        if (high > limitHigh && high > center) {
            factor = Math.min(factor, (limitHigh - center) / (high - center));
        }
        // A centre outside the limits makes the ratio negative, and the result is clamped to 0.
        return Math.max(0f, factor);
    }
}
