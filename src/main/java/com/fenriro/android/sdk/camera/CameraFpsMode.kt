package com.fenriro.android.sdk.camera

enum class CameraFpsMode {

    /**
     * Fixed FPS range within camera session
     */
    FIXED,

    /**
     * Adaptive FPS range within camera session
     */
    ADAPTIVE;

    /**
     * getDefault returns FIXED and is static for Java callers.
     */
    companion object {
        /**
         * Default camera FPS mode
         * */
        @JvmStatic
        fun getDefault(): CameraFpsMode = FIXED
    }
}
