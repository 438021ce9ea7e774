package com.fenriro.sdk.audiobrowser.data

/**
 * Enum representing possible configuration values of the audio browser.
 */
enum class AudioBrowserConfig {
    /**
     * Constant order fixes ordinals, so reordering changes any ordinal-based value.
     */
    REMOTE_LOCAL,
    REMOTE,
    LOCAL
}
