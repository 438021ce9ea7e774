/*
 * Wraps a native list of render tasks, each pairing a Layer with a RenderTarget and a list of
 * sub-geometry names. Callers create a list with the static create, add tasks, and read each
 * task's parts back by an int id; getTasksCount and clear act on the whole list. All task data is
 * kept natively and reached through the handle in CppProxy.
 */
package com.fenriro.sdk.scene;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public interface RenderList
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
     * Add a task to this render list.
     */
    public abstract int addTask(Layer layer, RenderTarget target, ArrayList<String> subGeometries);

    public abstract long getTasksCount();

    public abstract Layer getTaskLayer(int id);

    public abstract RenderTarget getTaskTarget(int id);

    public abstract ArrayList<String> getTaskSubGeometries(int id);

    public abstract void clear();

    @Keep
    static final class CppProxy implements RenderList
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Guards against a zero handle: construction fails with RuntimeException instead of
            // building a proxy that forwards an empty native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // The atomic check-and-set makes release idempotent: the first caller frees the native
            // list, and later calls, including the one from finalize, skip it.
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

        /**
         * The sub-geometry names go to native code as an ArrayList along with the layer and target
         * proxies; the int result comes back from the native side.
         */
        public int addTask(Layer layer, RenderTarget target, ArrayList<String> subGeometries)
        {
            return native_addTask(this.nativeRef, layer, target, subGeometries);
        }
        private native int native_addTask(long _nativeRef, Layer layer, RenderTarget target, ArrayList<String> subGeometries);

        public long getTasksCount()
        {
            return native_getTasksCount(this.nativeRef);
        }
        private native long native_getTasksCount(long _nativeRef);

        public Layer getTaskLayer(int id)
        {
            return native_getTaskLayer(this.nativeRef, id);
        }
        private native Layer native_getTaskLayer(long _nativeRef, int id);

        public RenderTarget getTaskTarget(int id)
        {
            return native_getTaskTarget(this.nativeRef, id);
        }
        private native RenderTarget native_getTaskTarget(long _nativeRef, int id);

        public ArrayList<String> getTaskSubGeometries(int id)
        {
            return native_getTaskSubGeometries(this.nativeRef, id);
        }
        private native ArrayList<String> native_getTaskSubGeometries(long _nativeRef, int id);

        public void clear()
        {
            native_clear(this.nativeRef);
        }
        private native void native_clear(long _nativeRef);

        /**
         * Static factory: it needs no existing handle and returns a RenderList built by native
         * code with the given name.
         */
        public static native RenderList create(String name);

        @Override
        public void finalize() throws Throwable
        {
            // Runs the same once-only release as an explicit destroy, then the Object finalizer.
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
