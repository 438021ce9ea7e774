/*
 * Wraps a native scene and serves as the entry point to its camera, its root Entity, its
 * components filtered by ComponentType, its asset manager, its attached layers and its current
 * RenderList. Callers attach layers, look them up by name and remove them, create entities by id,
 * and switch recognizer features on or off. getNativeContext hands out a raw long for code that
 * works with the native side directly. Every call in CppProxy forwards nativeRef and its arguments
 * to a native function, so the scene's state lives natively.
 */
package com.fenriro.sdk.scene;

import androidx.annotation.Keep;

import com.fenriro.sdk.recognizer.FeatureId;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A scene is a 3D visual workspace where you can insert and arrange objects
 * like models, cameras, lighting, and so on.
 */
@Keep
public interface Scene
{

    /**
     * Set a name for the object.
     */
    public abstract void setName(String name);

    /**
     * Get the name of the object.
     */
    public abstract String getName();

    /**
     * Get scene camera.
     */
    public abstract Camera getCamera();

    /**
     * Get root entity of the scene hierarchy.
     */
    public abstract Entity getRoot();

    /**
     * Get all components for the specified type.
     */
    public abstract ArrayList<Component> getComponents(ComponentType type);

    /**
     * Get scene render list.
     */
    public abstract RenderList getRenderList();

    /**
     * Set scene render list.
     */
    public abstract void setRenderList(RenderList destination);

    /**
     * Clear current scene render list.
     */
    public abstract void clearRenderList();

    /**
     * Get assets manager.
     */
    public abstract AssetManager getAssetManager();

    /**
     * Create a new instance of the Entity type.
     */
    public abstract Entity createEntity(String id);

    /**
     * Get layers attached to this scene.
     */
    public abstract ArrayList<Layer> getLayers();

    /**
     * Get layer attached to this scene by its name.
     */
    public abstract Layer getLayer(String name);

    /**
     * Attach layer to this scene.
     */
    public abstract void addLayer(Layer layer);

    /**
     * Remove layer from this scene.
     */
    public abstract void removeLayer(Layer layer);

    /**
     * Enable recognizer's feature.
     */
    public abstract void enableRecognizerFeature(FeatureId feature_id);

    /**
     * Disable recognizer's feature.
     */
    public abstract void disableRecognizerFeature(FeatureId feature_id);

    /**
     * Returns the status for a type of trigger.
     */
    public abstract TriggerStatusType getTriggerStatus(TriggerType trigger_id);

    /**
     * Get the native context handle of this scene.
     */
    public abstract long getNativeContext();

    /**
     * Java face of one native scene; the proxy holds no scene data itself, only the handle and a
     * release flag.
     */
    @Keep
    static final class CppProxy implements Scene
    {
        /**
         * Handle of the native scene, fixed at construction and sent as the first argument of each
         * native call.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle fails fast with RuntimeException, rather than producing a proxy that
            // would pass zero to every native method.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // Atomic flip of the flag: whichever of an explicit call, finalize or a second thread
            // gets here first performs the release, and the rest return without touching native
            // memory.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        private native void nativeDestroy(long nativeRef);

        public void setName(String name)
        {
            native_setName(this.nativeRef, name);
        }
        private native void native_setName(long _nativeRef, String name);

        public String getName()
        {
            return native_getName(this.nativeRef);
        }
        private native String native_getName(long _nativeRef);

        public Camera getCamera()
        {
            return native_getCamera(this.nativeRef);
        }
        private native Camera native_getCamera(long _nativeRef);

        public Entity getRoot()
        {
            return native_getRoot(this.nativeRef);
        }
        private native Entity native_getRoot(long _nativeRef);

        /**
         * Filtering by type happens natively; the ArrayList is produced by the native call.
         */
        public ArrayList<Component> getComponents(ComponentType type)
        {
            return native_getComponents(this.nativeRef, type);
        }
        private native ArrayList<Component> native_getComponents(long _nativeRef, ComponentType type);

        /**
         * getRenderList, setRenderList and clearRenderList all act on the scene's current render
         * list, which is held on the native side.
         */
        public RenderList getRenderList()
        {
            return native_getRenderList(this.nativeRef);
        }
        private native RenderList native_getRenderList(long _nativeRef);

        public void setRenderList(RenderList destination)
        {
            native_setRenderList(this.nativeRef, destination);
        }
        private native void native_setRenderList(long _nativeRef, RenderList destination);

        public void clearRenderList()
        {
            native_clearRenderList(this.nativeRef);
        }
        private native void native_clearRenderList(long _nativeRef);

        public AssetManager getAssetManager()
        {
            return native_getAssetManager(this.nativeRef);
        }
        private native AssetManager native_getAssetManager(long _nativeRef);

        /**
         * The id string is passed unchanged to native code, which builds the Entity.
         */
        public Entity createEntity(String id)
        {
            return native_createEntity(this.nativeRef, id);
        }
        private native Entity native_createEntity(long _nativeRef, String id);

        public ArrayList<Layer> getLayers()
        {
            return native_getLayers(this.nativeRef);
        }
        private native ArrayList<Layer> native_getLayers(long _nativeRef);

        /**
         * The layer is looked up by name on the native side, and the result for an unknown name is
         * decided there.
         */
        public Layer getLayer(String name)
        {
            return native_getLayer(this.nativeRef, name);
        }
        private native Layer native_getLayer(long _nativeRef, String name);

        /**
         * addLayer and removeLayer pass the Layer proxy itself, so the native side receives the
         * object rather than its name.
         */
        public void addLayer(Layer layer)
        {
            native_addLayer(this.nativeRef, layer);
        }
        private native void native_addLayer(long _nativeRef, Layer layer);

        public void removeLayer(Layer layer)
        {
            native_removeLayer(this.nativeRef, layer);
        }
        private native void native_removeLayer(long _nativeRef, Layer layer);

        /**
         * Feature ids come from the recognizer package; enabling and disabling are separate native
         * calls, and no feature state is kept in Java.
         */
        public void enableRecognizerFeature(FeatureId feature_id)
        {
            native_enableRecognizerFeature(this.nativeRef, feature_id);
        }
        private native void native_enableRecognizerFeature(long _nativeRef, FeatureId feature_id);

        public void disableRecognizerFeature(FeatureId feature_id)
        {
            native_disableRecognizerFeature(this.nativeRef, feature_id);
        }
        private native void native_disableRecognizerFeature(long _nativeRef, FeatureId feature_id);

        /**
         * Returns the status of one trigger type as reported by the native scene.
         */
        public TriggerStatusType getTriggerStatus(TriggerType trigger_id)
        {
            return native_getTriggerStatus(this.nativeRef, trigger_id);
        }
        private native TriggerStatusType native_getTriggerStatus(long _nativeRef, TriggerType trigger_id);

        /**
         * Returns a raw native context value as a long; unlike the proxy's own handle, this class
         * never releases it.
         */
        public long getNativeContext()
        {
            return native_getNativeContext(this.nativeRef);
        }
        private native long native_getNativeContext(long _nativeRef);

        @Override
        public void finalize() throws Throwable
        {
            // Releases the native scene once, then lets Object.finalize run.
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
