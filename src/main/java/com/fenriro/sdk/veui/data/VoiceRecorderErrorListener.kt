package com.fenriro.sdk.veui.data

/**
 * Told when voice recording fails; the recording is then no longer usable.
 */
interface VoiceRecorderErrorListener {
    fun onError(e: Throwable)
}
