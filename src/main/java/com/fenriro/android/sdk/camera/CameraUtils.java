package com.fenriro.android.sdk.camera;

import android.hardware.camera2.CameraCharacteristics;
import android.util.SizeF;

import androidx.annotation.NonNull;

/**
 * Camera facts read from the camera2 characteristics (for {@link CameraDebugUtils}' logs).
 */
public final class CameraUtils {

    private CameraUtils() {
    }

    /**
     * Horizontal field of view in degrees at the camera's first (default) focal length:
     * 2 * atan(sensorWidth / 2 / focal). 0 when the camera reports no sensor size or focal length.
     */
    public static float getFov(@NonNull final CameraCharacteristics characteristics) {
        final float[] focals = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        final SizeF sensorSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        if (sensorSize == null || focals == null || focals.length == 0) {
            return 0f;
        }
        return (float) Math.toDegrees(2 * Math.atan(sensorSize.getWidth() * 0.5f / focals[0]));
    }
}
