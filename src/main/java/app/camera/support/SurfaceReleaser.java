/*
 * Frees a preview Surface and its backing SurfaceTexture when CameraX delivers a SurfaceRequest
 * result, whatever that result is.
 */
package app.camera.support;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.SurfaceRequest;
import androidx.core.util.Consumer;

public final class SurfaceReleaser implements Consumer<SurfaceRequest.Result> {
    public final Surface surface;

    public final SurfaceTexture surfaceTexture;

    public SurfaceReleaser(SurfaceTexture surfaceTexture, Surface surface) {
        this.surface = surface;
        this.surfaceTexture = surfaceTexture;
    }

    @Override
    public final void accept(SurfaceRequest.Result result) {
        // The Surface that wraps the texture is released first, then the texture itself.
        this.surface.release();
        this.surfaceTexture.release();
    }
}
