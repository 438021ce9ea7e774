/*
 * Java handle to a native EGL context. CppProxy.create(width, height), also reached through
 * EglContextFactory, builds it, and activate, deactivate and check each forward to a native method
 * with the stored handle. The proxy adds no logic of its own. The native side is released at most
 * once, either through _djinni_private_destroy or when the proxy is finalized.
 */
package com.fenriro.sdk.utils;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public interface EglContext {
    void activate();

    void deactivate();

    boolean check();

    @Keep
    final class CppProxy implements EglContext
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected, so every live proxy points at a native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // The atomic flag makes destruction idempotent, so an explicit destroy followed by
            // finalization frees the native object only once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        public void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native EglContext create(int width, int height);

        @Override
        public void activate()
        {
            native_activate(this.nativeRef);
        }
        private native void native_activate(long _nativeRef);

        @Override
        public void deactivate()
        {
            native_deactivate(this.nativeRef);
        }
        private native void native_deactivate(long _nativeRef);

        @Override
        public boolean check()
        {
            return native_check(this.nativeRef);
        }
        private native boolean native_check(long _nativeRef);
    }
}
