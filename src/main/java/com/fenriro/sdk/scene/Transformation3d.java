/*
 * Exposes the rotation, scale and translation of a 3d transform as Vec3 values, with every call
 * forwarded through a native handle held by CppProxy. Each getter and setter passes the handle,
 * plus its argument, to a matching private native method. Java keeps no state beyond the handle
 * and a destroyed flag. asComponent asks the native side for a Component for this handle.
 */
package com.fenriro.sdk.scene;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

/** Interface responsible for transformations in 3d-plane: translations, rotations, scale. */
@Keep
public interface Transformation3d
{
    public Vec3 getRotation();

    public Vec3 getScale();

    public Vec3 getTranslation();

    public void setRotation(Vec3 rotation);

    public void setScale(Vec3 scale);

    public void setTranslation(Vec3 translation);

    /** Method to return Component instance pointer */
    public Component asComponent();

    /**
     * Keep stops code shrinking from renaming or removing this class, whose native methods are
     * bound by name.
     */
    @Keep
    public static final class CppProxy implements Transformation3d
    {
        /**
         * Opaque handle to the native object, passed as the first argument of every native call;
         * it is never zero because the constructor rejects zero.
         */
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        /**
         * Frees the native object at most once: getAndSet flips the flag atomically, so a second
         * call, from finalize or from another thread, sees true and skips nativeDestroy.
         */
        public void _djinni_private_destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        public void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Native factory returning a new proxy; Transformation3dFactory forwards to it.
         */
        public static native Transformation3d create();

        @Override
        public Vec3 getRotation()
        {
            return native_getRotation(this.nativeRef);
        }
        private native Vec3 native_getRotation(long _nativeRef);

        @Override
        public Vec3 getScale()
        {
            return native_getScale(this.nativeRef);
        }
        private native Vec3 native_getScale(long _nativeRef);

        @Override
        public Vec3 getTranslation()
        {
            return native_getTranslation(this.nativeRef);
        }
        private native Vec3 native_getTranslation(long _nativeRef);

        @Override
        public void setRotation(Vec3 rotation)
        {
            native_setRotation(this.nativeRef, rotation);
        }
        private native void native_setRotation(long _nativeRef, Vec3 rotation);

        @Override
        public void setScale(Vec3 scale)
        {
            native_setScale(this.nativeRef, scale);
        }
        private native void native_setScale(long _nativeRef, Vec3 scale);

        @Override
        public void setTranslation(Vec3 translation)
        {
            native_setTranslation(this.nativeRef, translation);
        }
        private native void native_setTranslation(long _nativeRef, Vec3 translation);

        @Override
        public Component asComponent()
        {
            return native_asComponent(this.nativeRef);
        }
        private native Component native_asComponent(long _nativeRef);
    }
}
