/*
 * Wraps a native texture that can serve as an attachment in render targets. Callers set filtering,
 * tiling and mipmap generation, read its size and layer count, load pixel data from a file path, a
 * file descriptor or a loaded Resource, and view it as an Image. CppProxy forwards each call with
 * its native handle, so sizes and flags come from native state rather than Java fields. The handle
 * is freed once, by an explicit destroy or by finalize.
 */
package com.fenriro.sdk.scene;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Representation of texture. Can be used as input/output attachment
 * in render targets.
 */
@Keep
public interface Texture
{

    /**
     * Get filtering mode.
     */
    public abstract TextureFilteringMode getFilteringMode();

    /**
     * Get tiling flag.
     */
    public abstract boolean getTiling();

    /**
     * Check if mip maps are generated.
     */
    public abstract boolean hasMips();

    /**
     * Set texture filtering mode.
     */
    public abstract void setFiltering(TextureFilteringMode mode);

    /**
     * Set tiling (repeat) flag.
     */
    public abstract void setTiling(boolean tiling);

    /**
     * Set if mips are generated.
     */
    public abstract void setMips(boolean enable);

    /**
     * Get texture width.
     */
    public abstract int getWidth();

    /**
     * Get texture height.
     */
    public abstract int getHeight();

    /**
     * Get number of layers.
     */
    public abstract int getLayers();

    /**
     * Load source from file.
     */
    public abstract void load(String file_path);

    /**
     * Load file from file descriptor.
     */
    public abstract void loadByFd(int fd);

    /**
     * Load source from a resource that is containing an image data loaded.
     */
    public abstract void loadResource(Resource resource);

    /**
     * Get internal image.
     */
    public abstract Image asImage();

    /**
     * Java proxy for one native texture; it owns nothing but the handle and a flag recording
     * whether that handle was released.
     */
    @Keep
    static final class CppProxy implements Texture
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected with RuntimeException, so no proxy forwards an empty
            // native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // The atomic getAndSet lets only the first destroy call reach nativeDestroy, whether
            // that call is explicit, comes from finalize or comes from another thread.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        private native void nativeDestroy(long nativeRef);

        public TextureFilteringMode getFilteringMode()
        {
            return native_getFilteringMode(this.nativeRef);
        }
        private native TextureFilteringMode native_getFilteringMode(long _nativeRef);

        public boolean getTiling()
        {
            return native_getTiling(this.nativeRef);
        }
        private native boolean native_getTiling(long _nativeRef);

        public boolean hasMips()
        {
            return native_hasMips(this.nativeRef);
        }
        private native boolean native_hasMips(long _nativeRef);

        /**
         * Filtering, tiling and mip settings are each written by their own native call and read
         * back through the getters above.
         */
        public void setFiltering(TextureFilteringMode mode)
        {
            native_setFiltering(this.nativeRef, mode);
        }
        private native void native_setFiltering(long _nativeRef, TextureFilteringMode mode);

        public void setTiling(boolean tiling)
        {
            native_setTiling(this.nativeRef, tiling);
        }
        private native void native_setTiling(long _nativeRef, boolean tiling);

        public void setMips(boolean enable)
        {
            native_setMips(this.nativeRef, enable);
        }
        private native void native_setMips(long _nativeRef, boolean enable);

        /**
         * Width, height and layer count are queried natively on every call; nothing is cached in
         * Java.
         */
        public int getWidth()
        {
            return native_getWidth(this.nativeRef);
        }
        private native int native_getWidth(long _nativeRef);

        public int getHeight()
        {
            return native_getHeight(this.nativeRef);
        }
        private native int native_getHeight(long _nativeRef);

        public int getLayers()
        {
            return native_getLayers(this.nativeRef);
        }
        private native int native_getLayers(long _nativeRef);

        public void load(String file_path)
        {
            native_load(this.nativeRef, file_path);
        }
        private native void native_load(long _nativeRef, String file_path);

        /**
         * The descriptor is passed as a plain int; this proxy neither opens nor closes it.
         */
        public void loadByFd(int fd)
        {
            native_loadByFd(this.nativeRef, fd);
        }
        private native void native_loadByFd(long _nativeRef, int fd);

        /**
         * Loads from a Resource proxy that already holds image data, the third of the three load
         * paths.
         */
        public void loadResource(Resource resource)
        {
            native_loadResource(this.nativeRef, resource);
        }
        private native void native_loadResource(long _nativeRef, Resource resource);

        public Image asImage()
        {
            return native_asImage(this.nativeRef);
        }
        private native Image native_asImage(long _nativeRef);

        @Override
        public void finalize() throws Throwable
        {
            // Releases the native texture unless it is already released, then calls
            // Object.finalize.
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
