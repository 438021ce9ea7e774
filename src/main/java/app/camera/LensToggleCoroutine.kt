package app.camera

import androidx.camera.core.CameraSelector
import androidx.compose.runtime.MutableState

/**
 * Toggles the camera lens facing state (Front <-> Back).
 * If the current state is LENS_FACING_BACK, it becomes LENS_FACING_FRONT,
 * and vice versa.
 *
 * @param lensFacing State holding the current CameraSelector.LensFacing value.
 */
internal suspend fun LensToggleCoroutine(lensFacing: MutableState<Int>) {

    // Any value other than LENS_FACING_BACK, including an unknown one, switches to
    // LENS_FACING_BACK.
    lensFacing.value = if (lensFacing.value == CameraSelector.LENS_FACING_BACK) {
        CameraSelector.LENS_FACING_FRONT
    } else {
        CameraSelector.LENS_FACING_BACK
    }

}
