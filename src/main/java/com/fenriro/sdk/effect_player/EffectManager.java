/*
 * Declares the controls for effects: listener registration, loading, unloading and switching of
 * effects, cache settings, size, volume and render output. It also supplies a CppProxy that
 * forwards each call to native code with a long handle. The proxy holds no state of its own apart
 * from that handle and a destroyed flag, so listeners, effects and surfaces pass straight through
 * as objects. Effects returned by load, loadAsync, createEffect and current are typed Effect and
 * can be handed back to setCurrentEffect and unload. The static getEffectInfo returns an
 * EffectInfo for a url and needs no manager instance.
 */
package com.fenriro.sdk.effect_player;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This interface provide management of effects.
 */
@Keep
public interface EffectManager {
    /**
     * This method add listener to receive events about currently activated effect.
     */
    public void addEffectActivatedListener(EffectActivatedListener listener);

    /**
     * This method add listener to receive events about various effect.
     */
    public void addEffectEventListener(EffectEventListener listener);

    /**
     * This method add error listener to receive error messages.
     */
    public void addErrorListener(ErrorListener listener);

    /**
     * This method can add listener to receive hints messages.
     */
    public void addHintListener(HintListener listener);

    /**
     * Both ints are forwarded unchecked by CppProxy, so zero or negative values reach native code
     * as given.
     */
    public void changeCacheQuota(int quota_, int cores_count_);

    public Effect createEffect(String name_);

    public Effect current();

    public void disableSurfacePresentation();

    public void forceCacheReload();

    /**
     * This method can load effect with specified URL.
     */
    public Effect load(String url);

    /**
     * Like load, it returns an Effect from the call itself and takes no callback.
     */
    public Effect loadAsync(String effect);

    /**
     * This method removes listener from receiving events about currently activated effect.
     */
    public void removeEffectActivatedListener(EffectActivatedListener listener);

    /**
     * This method remove listener from receiving event about various effect.
     */
    public void removeEffectEventListener(EffectEventListener listener);

    /**
     * This method remove listener from receiving error messages.
     */
    public void removeErrorListener(ErrorListener listener);

    /**
     * This method remove listener from receiving hints messages.
     */
    public void removeHintListener(HintListener listener);

    /**
     * Takes an Effect such as one from load, loadAsync, createEffect or current, and passes it to
     * native code unchanged.
     */
    public void setCurrentEffect(Effect effect);

    public void setEffectSize(int width, int height);

    public void setEffectVolume(float volume);

    public void setRenderSurface(SurfaceData surfaceData);

    /**
     * The proxy forwards the Effect without any check, including a null one.
     */
    public void unload(Effect loaded_effect_instance);

    /**
     * Follows the same lifecycle as Effect.CppProxy: it is built by native code through a private
     * constructor and wraps one nonzero handle that is released at most once.
     */
    @Keep
    public static final class CppProxy implements EffectManager
    {
        private final long nativeRef;
        /**
         * Set on the first destruction so nativeDestroy runs once per handle.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Refuses a zero handle before any native call can receive it.
            if (nativeRef == 0L) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Static and given no handle, so it can be called without any manager; the EffectInfo it
         * returns comes from native code.
         */
        public static native EffectInfo getEffectInfo(String url);

        public void _djinni_private_destroy()
        {
            // Atomic getAndSet: when an explicit destroy and finalize race, only the caller that
            // sees false calls nativeDestroy.
            boolean isDestroyed = this.destroyed.getAndSet(true);
            if (!isDestroyed) nativeDestroy(this.nativeRef);
        }

        /**
         * Releases the handle if nobody called _djinni_private_destroy; otherwise it makes no
         * native call.
         */
        @Override
        public void finalize() throws java.lang.Throwable
        {
            this._djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void addEffectActivatedListener(EffectActivatedListener listener)
        {
            // No listener list is kept in Java; registrations exist only on the native side
            // reached through nativeRef, and the remove methods below go there too.
            native_addEffectActivatedListener(this.nativeRef, listener);
        }
        private native void native_addEffectActivatedListener(long _nativeRef, EffectActivatedListener listener);

        @Override
        public void addEffectEventListener(EffectEventListener listener)
        {
            native_addEffectEventListener(this.nativeRef, listener);
        }
        private native void native_addEffectEventListener(long _nativeRef, EffectEventListener listener);

        @Override
        public void addErrorListener(ErrorListener listener)
        {
            native_addErrorListener(this.nativeRef, listener);
        }
        private native void native_addErrorListener(long _nativeRef, ErrorListener listener);

        @Override
        public void addHintListener(HintListener listener)
        {
            native_addHintListener(this.nativeRef, listener);
        }
        private native void native_addHintListener(long _nativeRef, HintListener listener);

        @Override
        public void changeCacheQuota(int quota_, int cores_count_)
        {
            // Forwarded as is; CppProxy does no range check on quota_ or cores_count_.
            native_changeCacheQuota(this.nativeRef, quota_, cores_count_);
        }
        private native void native_changeCacheQuota(long _nativeRef, int quota_, int cores_count_);

        @Override
        public Effect createEffect(String name_)
        {
            return native_createEffect(this.nativeRef, name_);
        }
        private native Effect native_createEffect(long _nativeRef, String name_);

        @Override
        public Effect current()
        {
            return native_current(this.nativeRef);
        }
        private native Effect native_current(long _nativeRef);

        @Override
        public void disableSurfacePresentation()
        {
            native_disableSurfacePresentation(this.nativeRef);
        }
        private native void native_disableSurfacePresentation(long _nativeRef);

        @Override
        public void forceCacheReload()
        {
            native_forceCacheReload(this.nativeRef);
        }
        private native void native_forceCacheReload(long _nativeRef);

        @Override
        public Effect load(String url)
        {
            // The Effect returned comes straight from native code; the proxy adds no wrapping or
            // caching.
            return native_load(this.nativeRef, url);
        }
        private native Effect native_load(long _nativeRef, String url);

        @Override
        public Effect loadAsync(String effect)
        {
            return native_loadAsync(this.nativeRef, effect);
        }
        private native Effect native_loadAsync(long _nativeRef, String effect);

        @Override
        public void removeEffectActivatedListener(EffectActivatedListener listener)
        {
            native_removeEffectActivatedListener(this.nativeRef, listener);
        }
        private native void native_removeEffectActivatedListener(long _nativeRef, EffectActivatedListener listener);

        @Override
        public void removeEffectEventListener(EffectEventListener listener)
        {
            native_removeEffectEventListener(this.nativeRef, listener);
        }
        private native void native_removeEffectEventListener(long _nativeRef, EffectEventListener listener);

        @Override
        public void removeErrorListener(ErrorListener listener)
        {
            native_removeErrorListener(this.nativeRef, listener);
        }
        private native void native_removeErrorListener(long _nativeRef, ErrorListener listener);

        @Override
        public void removeHintListener(HintListener listener)
        {
            native_removeHintListener(this.nativeRef, listener);
        }
        private native void native_removeHintListener(long _nativeRef, HintListener listener);

        @Override
        public void setCurrentEffect(Effect effect)
        {
            // Passes the Effect object itself rather than a handle.
            native_setCurrentEffect(this.nativeRef, effect);
        }
        private native void native_setCurrentEffect(long _nativeRef, Effect effect);

        @Override
        public void setEffectSize(int width, int height)
        {
            native_setEffectSize(this.nativeRef, width, height);
        }
        private native void native_setEffectSize(long _nativeRef, int width, int height);

        @Override
        public void setEffectVolume(float volume)
        {
            native_setEffectVolume(this.nativeRef, volume);
        }
        private native void native_setEffectVolume(long _nativeRef, float volume);

        @Override
        public void setRenderSurface(SurfaceData surfaceData)
        {
            native_setRenderSurface(this.nativeRef, surfaceData);
        }
        private native void native_setRenderSurface(long _nativeRef, SurfaceData surfaceData);

        @Override
        public void unload(Effect loaded_effect_instance)
        {
            native_unload(this.nativeRef, loaded_effect_instance);
        }
        private native void native_unload(long _nativeRef, Effect loaded_effect_instance);

        /**
         * Called only from _djinni_private_destroy.
         */
        private native void nativeDestroy(long _nativeRef);
    }
}
