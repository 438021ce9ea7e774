/*
 * Wraps a native procedural texture behind a Java interface. Callers read its algorithm type, swap
 * its input image, and view the same native object as an Image or as one of three specialised
 * types. CppProxy holds the native handle, and each method passes that handle and its arguments to
 * a matching native function, so all state lives on the native side. The handle is released at
 * most once, either by an explicit _djinni_private_destroy call or when the proxy is finalized.
 */
package com.fenriro.sdk.scene;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Procedural texture base interface.
 */
@Keep
public interface ProceduralTexture
{

    /**
     * Get the procedural algorithm type
     */
    public abstract ProceduralAlgorithmType getAlgorithmType();

    /**
     * Get the source image which this texture uses as an input.
     */
    public abstract Image getSrcImage();

    /**
     * Set the source image which this texture uses as an input.
     */
    public abstract void setSrcImage(Image srcImage);

    /**
     * As Image type
     */
    public abstract Image asImage();

    /**
     * As NeuroBeautificationProcessedTexture type
     */
    public abstract NeuroBeautificationProcessedTexture asNeuroBeautificationProcessedTexture();

    /**
     * As CameraComposer type
     */
    public abstract CameraComposer asCameraComposer();

    /**
     * As DualFilterBlur type
     */
    public abstract DualFilterBlur asDualFilterBlur();

    @Keep
    static final class CppProxy implements ProceduralTexture
    {
        /**
         * Opaque handle to the native object, never zero once constructed, and passed as the first
         * argument of every native call.
         */
        private final long nativeRef;
        /**
         * Set once the native object has been released, so that release happens a single time.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected at once, so no proxy can forward calls on an empty native
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet reads the old flag and sets it in one atomic step; if two threads, or an
            // explicit call and finalize, race here, only the first sees false and releases the
            // handle.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        private native void nativeDestroy(long nativeRef);

        public ProceduralAlgorithmType getAlgorithmType()
        {
            return native_getAlgorithmType(this.nativeRef);
        }
        private native ProceduralAlgorithmType native_getAlgorithmType(long _nativeRef);

        public Image getSrcImage()
        {
            return native_getSrcImage(this.nativeRef);
        }
        private native Image native_getSrcImage(long _nativeRef);

        public void setSrcImage(Image srcImage)
        {
            native_setSrcImage(this.nativeRef, srcImage);
        }
        private native void native_setSrcImage(long _nativeRef, Image srcImage);

        /**
         * This and the as... methods below return the view that the native side gives for the
         * requested type; the Java proxy does no type check of its own.
         */
        public Image asImage()
        {
            return native_asImage(this.nativeRef);
        }
        private native Image native_asImage(long _nativeRef);

        public NeuroBeautificationProcessedTexture asNeuroBeautificationProcessedTexture()
        {
            return native_asNeuroBeautificationProcessedTexture(this.nativeRef);
        }
        private native NeuroBeautificationProcessedTexture native_asNeuroBeautificationProcessedTexture(long _nativeRef);

        public CameraComposer asCameraComposer()
        {
            return native_asCameraComposer(this.nativeRef);
        }
        private native CameraComposer native_asCameraComposer(long _nativeRef);

        public DualFilterBlur asDualFilterBlur()
        {
            return native_asDualFilterBlur(this.nativeRef);
        }
        private native DualFilterBlur native_asDualFilterBlur(long _nativeRef);

        @Override
        public void finalize() throws Throwable
        {
            // Releases the native object before the superclass finalizer runs; after an explicit
            // destroy this call does nothing because the flag is already set.
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
