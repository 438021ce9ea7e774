/*
 * Keeps a static registry of SurfaceTexture/Surface pairs keyed by GL texture id, so that a
 * producer can draw into each returned Surface while a GL thread latches new frames.
 * createSurfaceTexture registers a holder and hands out its Surface, and removeSurfaceTexture
 * releases and unregisters it. onFrameAvailable only raises a flag; the texture is refreshed later
 * by update or updateAll. checkValidAll reports whether every registered texture has latched at
 * least one frame.
 */
package com.fenriro.renderer;

import android.graphics.SurfaceTexture;
import android.util.SparseArray;
import android.view.Surface;

import androidx.annotation.Keep;

@Keep
public class VideoTextureProvider {

    public static class SurfaceTextureHolder implements SurfaceTexture.OnFrameAvailableListener {
        Surface surface;
        SurfaceTexture surfaceTexture;
        /**
         * Set only by updateTexture after a frame is latched, and never cleared here, so it means
         * "latched at least once".
         */
        boolean textureUpdated = false;
        /**
         * Written by onFrameAvailable and read by updateTexture, both under this holder's lock.
         */
        boolean frameAvailable = false;

        private SurfaceTextureHolder() {}

        /**
         * updateTexImage must run on the thread whose GL context owns the texture, so update and
         * updateAll belong on that thread. When no frame is pending this does nothing, which
         * avoids latching the same frame twice.
         */
        public void updateTexture() {
            synchronized (this) {
                if (frameAvailable) {
                    surfaceTexture.updateTexImage();
                    frameAvailable = false;
                    textureUpdated = true;
                }
            }
        }

        @Override
        public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
            frameAvailable = true;
        }
    }

    /**
     * The map itself has no lock of its own; only each holder's flags are guarded.
     */
    private static SparseArray<SurfaceTextureHolder> currentTextures = new SparseArray<>();
    /**
     * Returns true with no registered textures. With three textures where one has never latched a
     * frame, the AND over all three gives false.
     */
    public static boolean checkValidAll() {
        int count = currentTextures.size();
        boolean isValid = true;
        for (int i = 0; i < count; ++i) {
            isValid &= currentTextures.valueAt(i).textureUpdated;
        }
        return isValid;
    }

    public static void updateAll() {
        int count = currentTextures.size();
        for (int i = 0; i < count; ++i) {
            currentTextures.valueAt(i).updateTexture();
        }
    }

    /**
     * The listener is set before the holder is stored, so a frame that arrives early is still
     * flagged.
     */
    public static Surface createSurfaceTexture(int textureId) {
        SurfaceTextureHolder holder = new SurfaceTextureHolder();
        holder.surfaceTexture = new SurfaceTexture(textureId);
        holder.surface = new Surface(holder.surfaceTexture);
        holder.surfaceTexture.setOnFrameAvailableListener(holder);
        // SparseArray.append falls back to put when the key is not greater than every existing
        // key, so an id that is already present has its holder replaced.
        currentTextures.append(textureId, holder);
        return holder.surface;
    }

    /**
     * An id that is not registered is ignored. The Surface is released before its SurfaceTexture,
     * and only then is the entry removed.
     */
    public static void removeSurfaceTexture(int textureId) {
        SurfaceTextureHolder holder = currentTextures.get(textureId);
        if (holder != null) {
            holder.surface.release();
            holder.surfaceTexture.release();
            currentTextures.remove(textureId);
        }
    }

    /**
     * Refreshes a single texture; an unknown id does nothing.
     */
    public static void update(int textureId) {
        SurfaceTextureHolder holder = currentTextures.get(textureId);
        if (holder != null) {
            holder.updateTexture();
        }
    }
}
