/*
 * Mutable face tracking record owned by native code: whether a face was found, its pixel
 * rectangle, its camera position, and landmark, latent and vertex float lists. CppProxy keeps a
 * native handle. Each getter asks native code for the current value and each setter passes the new
 * value down, so the Java side holds no copy of the data. A new record comes from the static
 * native create.
 */
package com.fenriro.sdk.types;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public interface FaceData
{

    /**
     * Each getter fetches from native code on every call; Java caches nothing between calls.
     */
    public CameraPosition getCameraPosition();

    public PixelRect getFaceRect();

    public ArrayList<Float> getLandmarks();

    public ArrayList<Float> getLatents();

    public ArrayList<Float> getVertices();

    public boolean hasFace();

    /**
     * Setters hand their argument to native code; this class does not push a list again if it is
     * changed after the call.
     */
    public void setCameraPosition(CameraPosition cameraPosition);

    public void setFaceRect(PixelRect faceRect);

    public void setLandmarks(ArrayList<Float> landmarks);

    public void setLatents(ArrayList<Float> latents);

    public void setVertices(ArrayList<Float> vertices);

    @Keep
    public static final class CppProxy implements FaceData
    {
        /**
         * Native handle of the record; the constructor check keeps it nonzero.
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
         * The getAndSet on destroyed lets exactly one caller run nativeDestroy, whether the call
         * comes from user code or from finalize.
         */
        public void _djinni_private_destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Called by the garbage collector; frees the native record unless an explicit destroy
         * happened first.
         */
        @Override
        public void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Native factory creating a new record and returning its proxy.
         */
        public static native FaceData create();

        @Override
        public CameraPosition getCameraPosition()
        {
            return native_getCameraPosition(this.nativeRef);
        }
        private native CameraPosition native_getCameraPosition(long _nativeRef);

        @Override
        public PixelRect getFaceRect()
        {
            return native_getFaceRect(this.nativeRef);
        }
        private native PixelRect native_getFaceRect(long _nativeRef);

        @Override
        public ArrayList<Float> getLandmarks()
        {
            return native_getLandmarks(this.nativeRef);
        }
        private native ArrayList<Float> native_getLandmarks(long _nativeRef);

        @Override
        public ArrayList<Float> getLatents()
        {
            return native_getLatents(this.nativeRef);
        }
        private native ArrayList<Float> native_getLatents(long _nativeRef);

        @Override
        public ArrayList<Float> getVertices()
        {
            return native_getVertices(this.nativeRef);
        }
        private native ArrayList<Float> native_getVertices(long _nativeRef);

        @Override
        public boolean hasFace()
        {
            return native_hasFace(this.nativeRef);
        }
        private native boolean native_hasFace(long _nativeRef);

        @Override
        public void setCameraPosition(CameraPosition cameraPosition)
        {
            native_setCameraPosition(this.nativeRef, cameraPosition);
        }
        /**
         * Passes the CameraPosition value object whole; its fields are read natively, not here.
         */
        private native void native_setCameraPosition(
                long _nativeRef, CameraPosition cameraPosition);

        @Override
        public void setFaceRect(PixelRect faceRect)
        {
            native_setFaceRect(this.nativeRef, faceRect);
        }
        private native void native_setFaceRect(long _nativeRef, PixelRect faceRect);

        @Override
        public void setLandmarks(ArrayList<Float> landmarks)
        {
            // The ArrayList of boxed Float values crosses as is; Java does no conversion to a
            // primitive array.
            native_setLandmarks(this.nativeRef, landmarks);
        }
        private native void native_setLandmarks(long _nativeRef, ArrayList<Float> landmarks);

        @Override
        public void setLatents(ArrayList<Float> latents)
        {
            native_setLatents(this.nativeRef, latents);
        }
        private native void native_setLatents(long _nativeRef, ArrayList<Float> latents);

        @Override
        public void setVertices(ArrayList<Float> vertices)
        {
            native_setVertices(this.nativeRef, vertices);
        }
        private native void native_setVertices(long _nativeRef, ArrayList<Float> vertices);
    }
}
