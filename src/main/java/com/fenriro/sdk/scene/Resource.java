/*
 * Read-only view of a native resource that reports whether the resource is loaded and what its
 * path is; Texture and TextTexture accept it as a data source. CppProxy forwards both queries
 * through its native handle and releases that handle once.
 */
package com.fenriro.sdk.scene;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public interface Resource
{

    public abstract boolean loaded();

    public abstract String path();

    @Keep
    static final class CppProxy implements Resource
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Zero handles are refused, so every query is sent with a non-zero native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // Only the first call that sees the flag as false frees the native side.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        private native void nativeDestroy(long nativeRef);

        public boolean loaded()
        {
            return native_loaded(this.nativeRef);
        }
        private native boolean native_loaded(long _nativeRef);

        public String path()
        {
            return native_path(this.nativeRef);
        }
        private native String native_path(long _nativeRef);

        @Override
        public void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
