/*
 * Wraps a native weighted lookup table whose weight can be read and set and whose data is loaded
 * from a path or a Resource. CppProxy keeps a native handle and forwards each call to a private
 * native method. asImage asks the native side for an Image for the same handle.
 */
package com.fenriro.sdk.scene;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public interface WeightedLut
{
    /** Returns the lut weight */
    public float getWeight();

    /**
     * Set the lut weight
     *
     * @param weight lut weight
     */
    public void setWeight(float weight);

    /** Method to return Image instance pointer */
    public Image asImage();

    /**
     * Loads lut
     *
     * @param path lut source path
     */
    public void load(String path);

    /**
     * Loads lut
     *
     * @param resource lut resource
     */
    public void loadResource(Resource resource);

    @Keep
    public static final class CppProxy implements WeightedLut
    {
        /**
         * Native handle for this table; the constructor guarantees it is nonzero.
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
         * Idempotent release: the atomic flag lets nativeDestroy run only once, even when both an
         * explicit destroy and finalize occur.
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

        @Override
        public float getWeight()
        {
            return native_getWeight(this.nativeRef);
        }
        private native float native_getWeight(long _nativeRef);

        @Override
        public void setWeight(float weight)
        {
            // The weight goes to native code unchanged; no clamping happens here.
            native_setWeight(this.nativeRef, weight);
        }
        private native void native_setWeight(long _nativeRef, float weight);

        @Override
        public Image asImage()
        {
            return native_asImage(this.nativeRef);
        }
        private native Image native_asImage(long _nativeRef);

        @Override
        public void load(String path)
        {
            native_load(this.nativeRef, path);
        }
        private native void native_load(long _nativeRef, String path);

        @Override
        public void loadResource(Resource resource)
        {
            // Resource variant of load; the Resource object is handed to native code as is.
            native_loadResource(this.nativeRef, resource);
        }
        private native void native_loadResource(long _nativeRef, Resource resource);
    }
}
