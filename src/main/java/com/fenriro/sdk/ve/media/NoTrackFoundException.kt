package com.fenriro.sdk.ve.media

import java.io.IOException

/**
 * Exception that is thrown when there is no media track in a file.
 */
internal class NoTrackFoundException(mimeType: String) : IOException("No track found for mimeType: $mimeType")
