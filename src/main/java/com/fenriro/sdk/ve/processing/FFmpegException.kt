/*
 * Exception with a message and optional cause, thrown when starting ffmpeg or ffprobe fails.
 */
package com.fenriro.sdk.ve.processing

internal class FFmpegException(errorMessage: String, errorCause: Throwable?) :
    Exception(errorMessage, errorCause)
