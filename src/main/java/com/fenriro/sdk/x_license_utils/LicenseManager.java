/*
 * Describes a license that can report its JSON form and whether it has expired. CppProxy
 * implements it by forwarding each call to native code along with a stored handle. The constructor
 * is private, so Java callers get instances from the static native create and instance methods.
 * The proxy frees its native object at most once, through an explicit destroy or through
 * finalization.
 */
package com.fenriro.sdk.x_license_utils;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public interface LicenseManager {

    String getJson();

    boolean isExpired();

    @Keep
    public static final class CppProxy implements LicenseManager {
        /**
         * Guards nativeDestroy, so the native object is released once even if destroy is called
         * repeatedly or from finalize on another thread.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        /**
         * Private, so Java callers get instances from create or instance; a zero handle throws
         * RuntimeException.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        public static native LicenseManager create(String str);

        public static native LicenseManager instance();

        private native void nativeDestroy(long nativeRef);

        private native String native_getJson(long nativeRef);

        private native boolean native_isExpired(long nativeRef);

        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Each call passes the stored handle to its native counterpart, so results reflect the
         * native object's current state.
         */
        @Override // com.fenriro.sdk.x_license_utils.LicenseManager
        public String getJson() {
            return native_getJson(this.nativeRef);
        }

        @Override // com.fenriro.sdk.x_license_utils.LicenseManager
        public boolean isExpired() {
            return native_isExpired(this.nativeRef);
        }

        /**
         * Runs destroy before the superclass finalizer; the flag makes this a no-op if destroy
         * already ran.
         */
        @Override
        public void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
