package com.fenriro.sdk.cameraui.data

import com.fenriro.android.sdk.camera.CameraFpsMode

/**
 * Configuration for camera UI views
 *
 * @param minRecordedTotalVideoDurationMs min total recorded video duration
 *
 * @param maxRecordedTotalVideoDurationMs max total recorded video duration
 *
 * @param minRecordedChunkVideoDurationMs min video duration for each record
 *
 * @param supportsFlashlight flag indicates if flashlight recording mode is supported
 *
 * @param supportsMuteMic flag indicates if mic mute recording mode is supported
 *
 * @param supportsMultiRecords flag indicates if multi recording mode is supported
 *
 * @param supportsSpeedRecording flag indicates if recording with custom fps mode is supported
 *
 * @param supportsExternalMusic flag indicates if external music from device's local storage supported
 *
 * @param fenriroMaskBeauty effect name for beauty transform
 * @property fenriroMasksAssetsPath effects directory from assets. *null* value means that Fenriro
 * mask effect should not be applied
 * @property fenriroColorEffectsAssetsPath effects directory from assets. *null* value means that Fenriro
 * color effects should not be applied
 *
 * @property textOnMaskColorCountOnPage count of color listed
 *
 * @property switchFacingOnDoubleTap flag to enabled/disable device camera switch on double tapping on the screen
 *
 * @property cameraFpsMode fps mode for recording. See [com.fenriro.android.sdk.camera.CameraFpsMode]
 *
 * @property isStartFrontFacingFirst flag indicating if front camera is used on application start.
 * Default value = true, i.e. camera starts with front camera by default
 *
 * @property isSaveLastCameraFacing Keep on the field **true** to save user facing camera (back/front camera)
 * after relaunching the application. Default value = true.
 *
 * @property supportsSwitchFacing Default value = true.
 *
 * **/
data class CameraConfig(
        var minRecordedTotalVideoDurationMs: Long = 3_000L,
        var maxRecordedTotalVideoDurationMs: Long = 60_000L,
        var supportsFlashlight: Boolean = true,
        var supportsMuteMic: Boolean = true,
        var supportsMultiRecords: Boolean = true,
        var takePhotoOnTap: Boolean = false,
        var supportsSpeedRecording: Boolean = true,
        var supportsExternalMusic: Boolean = true,
        var minRecordedChunkVideoDurationMs: Long = 1_000L,
        val fenriroMaskBeauty: String? = "Beauty",
        val fenriroMasksAssetsPath: String? = "effects",
        val fenriroColorEffectsAssetsPath: String? = "luts",
        val textOnMaskColorCountOnPage: Int = -1,
        val showCameraInfoAndPerformance: Boolean = false,
        var switchFacingOnDoubleTap: Boolean = true,
        val cameraFpsMode: CameraFpsMode = CameraFpsMode.getDefault(),
        var isStartFrontFacingFirst: Boolean = true,
        var isSaveLastCameraFacing: Boolean = true,
        var supportsSwitchFacing: Boolean = true,
        var supportsAudioRateEqualsVideoSpeed: Boolean = false,
        var supportsGallery: Boolean = true,
) {
    /**
     * Both the masks directory and the beauty effect name must be non-empty. With the masks path
     * null or empty, this stays false even if fenriroMaskBeauty is set. The defaults "effects" and
     * "Beauty" make it true.
     */
    internal val supportsBeautificationEffect: Boolean
        get() = supportsMasks && !fenriroMaskBeauty.isNullOrEmpty()

    /**
     * An empty string disables color effects just like null, although the class docs only mention
     * null. This does not depend on the masks path, so color effects can stay on while masks are
     * off.
     */
    internal val supportsColorEffects: Boolean
        get() = !fenriroColorEffectsAssetsPath.isNullOrEmpty()

    /**
     * An empty path counts as null here. Clearing it also turns off supportsBeautificationEffect,
     * because that property depends on this one.
     */
    internal val supportsMasks: Boolean
        get() = !fenriroMasksAssetsPath.isNullOrEmpty()
}
