package com.fenriro.sdk.scene;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Render target object is used by layers to specify the output for colors (attachment)
 * and depth (attachment) in render operations. Such objects contain output data
 * from a rendering task.
 */
@Keep
public interface RenderTarget
{

    /**
     * Get the name of the object.
     */
    public abstract String getName();

    /**
     * Set resolution for images attached to this render target.
     */
    public abstract void setExtent(int width, int height);

    /**
     * Get extent width.
     */
    public abstract int getWidth();

    /**
     * Get extent height.
     */
    public abstract int getHeight();

    /**
     * Set scale of images attached to this render target.
     */
    public abstract void setScale(float scale);

    /**
     * Get scale of images attached to this render target.
     */
    public abstract float getScale();

    /**
     * Set how many samples attached textures have.
     */
    public abstract void setSamplesCount(int samplesCount);

    /**
     * Get samples count
     */
    public abstract int getSamplesCount();

    /**
     * Add an attachment (color, depth) to this render target.
     */
    public abstract void addAttachment(Image attachment);

    /**
     * Remove an attachment from this render target.
     */
    public abstract void removeAttachment(Image attachment);

    /**
     * Returns attached attachments.
     */
    public abstract ArrayList<Image> getAttachments();

    /**
     * Native-backed proxy. Each getter reads current native state rather than a Java-side copy.
     */
    @Keep
    static final class CppProxy implements RenderTarget
    {
        /**
         * Opaque native handle, never zero, and fixed for the proxy's lifetime.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so proxies come from native code via JNI. A zero handle throws a
         * RuntimeException.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet makes release happen at most once, whichever of this or finalize runs first,
         * even across threads. Later calls still pass the same handle.
         */
        public void _djinni_private_destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        private native void nativeDestroy(long nativeRef);

        public String getName()
        {
            return native_getName(this.nativeRef);
        }
        private native String native_getName(long _nativeRef);

        /**
         * Width and height are set together in one call but read back separately.
         */
        public void setExtent(int width, int height)
        {
            native_setExtent(this.nativeRef, width, height);
        }
        private native void native_setExtent(long _nativeRef, int width, int height);

        public int getWidth()
        {
            return native_getWidth(this.nativeRef);
        }
        private native int native_getWidth(long _nativeRef);

        public int getHeight()
        {
            return native_getHeight(this.nativeRef);
        }
        private native int native_getHeight(long _nativeRef);

        public void setScale(float scale)
        {
            native_setScale(this.nativeRef, scale);
        }
        private native void native_setScale(long _nativeRef, float scale);

        public float getScale()
        {
            return native_getScale(this.nativeRef);
        }
        private native float native_getScale(long _nativeRef);

        /**
         * Sample count is forwarded as given; no range check happens on the Java side.
         */
        public void setSamplesCount(int samplesCount)
        {
            native_setSamplesCount(this.nativeRef, samplesCount);
        }
        private native void native_setSamplesCount(long _nativeRef, int samplesCount);

        public int getSamplesCount()
        {
            return native_getSamplesCount(this.nativeRef);
        }
        private native int native_getSamplesCount(long _nativeRef);

        /**
         * Attachments are added and removed one Image at a time; getAttachments returns the
         * current set as a list.
         */
        public void addAttachment(Image attachment)
        {
            native_addAttachment(this.nativeRef, attachment);
        }
        private native void native_addAttachment(long _nativeRef, Image attachment);

        public void removeAttachment(Image attachment)
        {
            native_removeAttachment(this.nativeRef, attachment);
        }
        private native void native_removeAttachment(long _nativeRef, Image attachment);

        public ArrayList<Image> getAttachments()
        {
            return native_getAttachments(this.nativeRef);
        }
        private native ArrayList<Image> native_getAttachments(long _nativeRef);

        /**
         * Fallback release; it does nothing if destroy already ran.
         */
        @Override
        public void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
