package com.fenriro.android.sdk.camera

/**
 * Helper class that encapsulates parameters needed for microphone capturing modes
 *
 * @param shouldCaptureMic indicates if microphone should be used for recording or not
 * @param enableEchoCanceler indicates if Echo Canceler should be used for recording or not.
 */
enum class CaptureMicParams(val shouldCaptureMic: Boolean, val enableEchoCanceler: Boolean) {
    NO_CAPTURE(false, false),

    CAPTURE(true, false),

    /**
     * Echo cancelling only comes with capture; no value enables it without the microphone.
     */
    CAPTURE_WITH_ECHO_CANCELER(true, true);
}
