/*
 * Exposes a CameraCaptureResult as ImageInfo by passing EXIF population, tag bundle and timestamp
 * straight through to it.
 */
package app.camera.support;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

/**
 * Forwards image-info calls to the wrapped capture result. getRotationDegrees does not consult the delegate and always
 * reports 0.
 */
public final class CaptureSessionAdapter implements ImageInfo {

    /**
     * Read by three of the four ImageInfo methods, so a null value makes those calls throw
     * NullPointerException.
     */
    public final CameraCaptureResult delegate;

    public CaptureSessionAdapter(CameraCaptureResult captureSessionState) {
        this.delegate = captureSessionState;
    }

    @Override
    public final void populateExifData(ExifData.Builder option) {
        this.delegate.populateExifData(option);
    }

    @Override
    public final TagBundle getTagBundle() {
        return this.delegate.getTagBundle();
    }

    @Override
    public final int getRotationDegrees() {
        return 0;
    }

    @Override
    public final long getTimestamp() {
        return this.delegate.getTimestamp();
    }
}
