/*
 * Gives access to device vibration and a set of named haptic feedback patterns through a native
 * object. Each method on CppProxy passes the stored native handle, plus any arguments, to a
 * private native method of the same name, so all behaviour lives on the native side. Two queries
 * report whether the Android and iOS vibration APIs are available. The pattern methods take no
 * arguments and return nothing. Instances come from the static native create, which HapticFactory
 * wraps.
 */
package com.fenriro.sdk.spal;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public interface Haptic
{
    /** Function to vibrate */
    public void vibrate();

    /** Function to vibrate
     * @param milliseconds - time duration
     * @param amplitude - strength of vibration */
    public void vibrateWithParams(long milliseconds, int amplitude);

    /** Function to check if API Android vibrate is available */
    public boolean isAndroidApiAvailable();

    /** Function to check if API iOS vibrate is available */
    public boolean isIosApiAvailable();

    /**
     * The named feedback patterns from here through heavy take no parameters; which pattern each
     * plays is decided natively.
     */
    public void tryAgain();

    public void pop();

    public void peak();

    public void success();

    public void failed();

    public void canceled();

    public void error();

    public void warning();

    public void selection();

    public void light();

    public void medium();

    public void heavy();

    /**
     * Keep protects this class from shrinking, since its native methods are matched by name.
     */
    @Keep
    public static final class CppProxy implements Haptic
    {
        /**
         * Native handle shared by every call; the constructor rejects zero.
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
         * Releases the native object once; the atomic getAndSet makes repeated or concurrent
         * calls, including one from finalize, skip a second nativeDestroy.
         */
        public void _djinni_private_destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Runs when the garbage collector finalizes the proxy, so the native object is freed even
         * without an explicit destroy call.
         */
        @Override
        public void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Static native factory that builds the native haptic object and returns its proxy.
         */
        public static native Haptic create();

        @Override
        public void vibrate()
        {
            native_vibrate(this.nativeRef);
        }
        private native void native_vibrate(long _nativeRef);

        @Override
        public void vibrateWithParams(long milliseconds, int amplitude)
        {
            // The duration in milliseconds and the amplitude are forwarded as given; Java applies
            // no bounds.
            native_vibrateWithParams(this.nativeRef, milliseconds, amplitude);
        }
        private native void native_vibrateWithParams(long _nativeRef, long milliseconds, int amplitude);

        @Override
        public boolean isAndroidApiAvailable()
        {
            // Availability answers come straight from native code; nothing is cached in Java.
            return native_isAndroidApiAvailable(this.nativeRef);
        }
        private native boolean native_isAndroidApiAvailable(long _nativeRef);

        @Override
        public boolean isIosApiAvailable()
        {
            return native_isIosApiAvailable(this.nativeRef);
        }
        private native boolean native_isIosApiAvailable(long _nativeRef);

        @Override
        public void tryAgain()
        {
            native_tryAgain(this.nativeRef);
        }
        private native void native_tryAgain(long _nativeRef);

        @Override
        public void pop()
        {
            native_pop(this.nativeRef);
        }
        private native void native_pop(long _nativeRef);

        @Override
        public void peak()
        {
            native_peak(this.nativeRef);
        }
        private native void native_peak(long _nativeRef);

        @Override
        public void success()
        {
            native_success(this.nativeRef);
        }
        private native void native_success(long _nativeRef);

        @Override
        public void failed()
        {
            native_failed(this.nativeRef);
        }
        private native void native_failed(long _nativeRef);

        @Override
        public void canceled()
        {
            native_canceled(this.nativeRef);
        }
        private native void native_canceled(long _nativeRef);

        @Override
        public void error()
        {
            native_error(this.nativeRef);
        }
        private native void native_error(long _nativeRef);

        @Override
        public void warning()
        {
            native_warning(this.nativeRef);
        }
        private native void native_warning(long _nativeRef);

        @Override
        public void selection()
        {
            native_selection(this.nativeRef);
        }
        private native void native_selection(long _nativeRef);

        @Override
        public void light()
        {
            native_light(this.nativeRef);
        }
        private native void native_light(long _nativeRef);

        @Override
        public void medium()
        {
            native_medium(this.nativeRef);
        }
        private native void native_medium(long _nativeRef);

        @Override
        public void heavy()
        {
            native_heavy(this.nativeRef);
        }
        private native void native_heavy(long _nativeRef);
    }
}
