/*
 * Java face of a native 2D transformation. The interface lists the operations, and CppProxy
 * forwards each one, together with its stored native handle, to a native method, so no math
 * happens in Java. Instances come from the static native makers (identity, affine, rotation,
 * rect-to-rect, raw values) and from operations that return a new Transformation, such as
 * chainRight, cloneJ and inverseJ. Each native object is freed at most once, either by an explicit
 * _djinni_private_destroy call or by finalization.
 */
package com.fenriro.sdk.types;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public interface Transformation {
    /**
     * Takes a Transformation rather than an Object, so it overloads Object.equals instead of
     * overriding it; equals(Object) callers and hash-based collections still compare by identity.
     */
    boolean equals(Transformation other);

    ArrayList<Float> getMatJ();

    Transformation chainRight(Transformation other);

    Point2d transformPoint(Point2d point);

    PixelRect transformRect(PixelRect rect);

    Transformation cloneJ();

    Transformation inverseJ();

    @Keep
    final class CppProxy implements Transformation
    {
        /**
         * Address of the native object; the constructor rejects zero, so every proxy holds a
         * nonzero handle for its whole life.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet flips the flag atomically, so however many calls or threads reach this
            // point, nativeDestroy runs at most once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        public void finalize() throws java.lang.Throwable
        {
            // Lets the garbage collector free the native object when the caller never destroyed
            // it; an earlier explicit destroy turns this into a no-op.
            _djinni_private_destroy();
            super.finalize();
        }

        public static native Transformation makeIdentity();

        public static native Transformation makeAffine(float a, float b, float tx, float ty, Rotation rotation, boolean is_x_flip, boolean is_y_flip);

        public static native Transformation makeRot(Rotation rotation);

        /**
         * The parameters src and det correspond to src and dst in TransformationFactory.makeRects;
         * rotation and both flip flags pass through unchanged.
         */
        public static native Transformation makeRects(PixelRect src, PixelRect det, Rotation rotation, boolean is_x_flip, boolean is_y_flip);

        public static native Transformation makeData(ArrayList<Float> values);

        @Override
        public boolean equals(Transformation other)
        {
            return native_equals(this.nativeRef, other);
        }
        private native boolean native_equals(long _nativeRef, Transformation other);

        @Override
        public ArrayList<Float> getMatJ()
        {
            return native_getMatJ(this.nativeRef);
        }
        private native ArrayList<Float> native_getMatJ(long _nativeRef);

        @Override
        public Transformation chainRight(Transformation other)
        {
            return native_chainRight(this.nativeRef, other);
        }
        private native Transformation native_chainRight(long _nativeRef, Transformation other);

        @Override
        public Point2d transformPoint(Point2d point)
        {
            return native_transformPoint(this.nativeRef, point);
        }
        private native Point2d native_transformPoint(long _nativeRef, Point2d point);

        @Override
        public PixelRect transformRect(PixelRect rect)
        {
            return native_transformRect(this.nativeRef, rect);
        }
        private native PixelRect native_transformRect(long _nativeRef, PixelRect rect);

        @Override
        public Transformation cloneJ()
        {
            return native_cloneJ(this.nativeRef);
        }
        private native Transformation native_cloneJ(long _nativeRef);

        @Override
        public Transformation inverseJ()
        {
            return native_inverseJ(this.nativeRef);
        }
        private native Transformation native_inverseJ(long _nativeRef);
    }
}
