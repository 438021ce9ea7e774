package app.camera.support;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.core.util.Consumer;

/**
 * Releases the Surface, then the SurfaceTexture it wraps. The result value is ignored.
 */
public final class SurfaceReleaser implements Consumer<Object> {
    public final Surface surface;

    public final SurfaceTexture surfaceTexture;

    public SurfaceReleaser(SurfaceTexture surfaceTexture, Surface surface) {
        this.surface = surface;
        this.surfaceTexture = surfaceTexture;
    }

    @Override
    public final void accept(Object result) {
        this.surface.release();
        this.surfaceTexture.release();
    }
}
