package com.fenriro.sdk.veui.domain

import java.io.File

/**
 * Makes an audio file that plays [source] [loopCount] times over; returns the file to use.
 */
interface RepeatedAudioMaker {
    fun make(source: File, dest: File, loopCount: Double): File?
}
