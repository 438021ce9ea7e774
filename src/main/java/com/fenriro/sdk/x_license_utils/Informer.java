/*
 * Exposes a native-backed object through a Java proxy that holds only a native handle. CppProxy
 * frees that handle once, either on explicit destroy or on finalization. A static native sendEvent
 * passes a LicenseManager and two strings.
 */
package com.fenriro.sdk.x_license_utils;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public interface Informer {

    @Keep
    public static final class CppProxy implements Informer {
        /**
         * getAndSet makes destroy idempotent across threads, so an explicit destroy followed by
         * finalize frees the native side only once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        /**
         * A zero handle is rejected, so no proxy ever wraps a missing native object.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        private native void nativeDestroy(long nativeRef);

        public static native void sendEvent(LicenseManager licenseManager, String str, String str2);

        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override
        public void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
