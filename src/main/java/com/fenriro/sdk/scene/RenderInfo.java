/*
 * Exposes static queries about the native engine through CppProxy: its version string, its
 * platform name and an integer version. Apart from these queries, the proxy only manages a native
 * handle.
 */
package com.fenriro.sdk.scene;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public interface RenderInfo
{

    @Keep
    static final class CppProxy implements RenderInfo
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        private native void nativeDestroy(long nativeRef);

        /**
         * Static, so it needs no proxy instance or handle; the string comes straight from native
         * code.
         */
        public static native String getEngineVersion();

        public static native String getPlatform();

        public static native int getFrxVersion();

        @Override
        public void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
