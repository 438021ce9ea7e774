/*
 * Wraps a native segmentation mask that reports which SegmentationMaskType region it covers, can
 * be switched active or inactive, and exposes its data as an Image. CppProxy forwards each call
 * with its native handle and frees that handle once.
 */
package com.fenriro.sdk.scene;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public interface SegmentationMask
{

    public abstract SegmentationMaskType getMaskType();

    public abstract boolean isActive();

    public abstract void setActive(boolean active);

    public abstract Image asImage();

    @Keep
    static final class CppProxy implements SegmentationMask
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle, so no mask proxy exists without a non-zero native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // One-shot release: the atomic flag lets finalize follow an explicit destroy without
            // freeing the mask twice.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        private native void nativeDestroy(long nativeRef);

        public SegmentationMaskType getMaskType()
        {
            return native_getMaskType(this.nativeRef);
        }
        private native SegmentationMaskType native_getMaskType(long _nativeRef);

        public boolean isActive()
        {
            return native_isActive(this.nativeRef);
        }
        private native boolean native_isActive(long _nativeRef);

        /**
         * The active flag is stored natively, and isActive reads it back from there.
         */
        public void setActive(boolean active)
        {
            native_setActive(this.nativeRef, active);
        }
        private native void native_setActive(long _nativeRef, boolean active);

        public Image asImage()
        {
            return native_asImage(this.nativeRef);
        }
        private native Image native_asImage(long _nativeRef);

        @Override
        public void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
