/*
 * Declares the operations on a single effect, from activation and JavaScript calls to state dumps,
 * serialization and reset. It also supplies CppProxy, which implements each operation as a
 * one-line forward to a native method, always passing its stored handle first. The proxy keeps no
 * Java state beyond that handle and a destroyed flag. The native object is released at most once,
 * by an explicit _djinni_private_destroy call or by finalization, whichever runs first.
 */
package com.fenriro.sdk.effect_player;

import androidx.annotation.Keep;

import com.fenriro.sdk.scene.Scene;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Provide management of mask/filter effect.
 */
@Keep
public interface Effect {
    public void activate(int x, int y, int width, int height);

    /**
     * Call javascript method from current effect
     *
     * @param name_  name of called method
     * @param data_  arguments to pass to js method
     */
    public void callJsMethod(String name_, String data_);

    public void deserialize(String jsonState);

    public void dump();

    public void dumpFs(String filename_);

    public String dumpJson();

    /**
     * Takes a JsCallback and returns nothing, whereas evalJsSync below returns its result directly
     * as a String.
     */
    public void evalJs(String script, JsCallback callback);

    public String evalJsSync(String script);

    public void reset();

    public Scene scene();

    public String url();

    @Keep
    public static final class CppProxy implements Effect
    {
        /**
         * Handle to the native object, fixed at construction and never zero; every native call
         * receives it as its first argument.
         */
        private final long nativeRef;
        /**
         * Flips to true the first time destruction runs, so the handle is released once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused at once, since every later method would hand it straight to
            // native code.
            if (nativeRef == 0L) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet is atomic, so if an explicit call races the finalizer only one sees false:
            // the first call gets false and destroys, the second gets true and skips.
            boolean isDestroyed = this.destroyed.getAndSet(true);
            if (!isDestroyed) nativeDestroy(this.nativeRef);
        }

        /**
         * Fallback release for proxies never destroyed explicitly; after an explicit destroy it
         * makes no native call.
         */
        @Override
        public void finalize() throws java.lang.Throwable
        {
            this._djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void activate(int x, int y, int width, int height)
        {
            native_activate(this.nativeRef, x, y, width, height);
        }
        private native void native_activate(long _nativeRef, int x, int y, int width, int height);

        @Override
        public void callJsMethod(String name_, String data_)
        {
            native_callJsMethod(this.nativeRef, name_, data_);
        }
        private native void native_callJsMethod(long _nativeRef, String name_, String data_);

        @Override
        public void deserialize(String jsonState)
        {
            native_deserialize(this.nativeRef, jsonState);
        }
        private native void native_deserialize(long _nativeRef, String jsonState);

        @Override
        public void dump()
        {
            native_dump(this.nativeRef);
        }
        private native void native_dump(long _nativeRef);

        @Override
        public void dumpFs(String filename_)
        {
            native_dumpFs(this.nativeRef, filename_);
        }
        private native void native_dumpFs(long _nativeRef, String filename_);

        @Override
        public String dumpJson()
        {
            return native_dumpJson(this.nativeRef);
        }
        private native String native_dumpJson(long _nativeRef);

        @Override
        public void evalJs(String script, JsCallback callback)
        {
            native_evalJs(this.nativeRef, script, callback);
        }
        private native void native_evalJs(long _nativeRef, String script, JsCallback callback);

        @Override
        public String evalJsSync(String script)
        {
            return native_evalJsSync(this.nativeRef, script);
        }
        private native String native_evalJsSync(long _nativeRef, String script);

        @Override
        public void reset()
        {
            native_reset(this.nativeRef);
        }
        private native void native_reset(long _nativeRef);

        @Override
        public Scene scene()
        {
            return native_scene(this.nativeRef);
        }
        private native Scene native_scene(long _nativeRef);

        @Override
        public String url()
        {
            return native_url(this.nativeRef);
        }
        private native String native_url(long _nativeRef);

        /**
         * Called only from _djinni_private_destroy, behind the destroyed flag.
         */
        private native void nativeDestroy(long _nativeRef);
    }
}
