package com.fenriro.sdk.core.data

/**
 * What a gallery validator found out about a media file.
 */
enum class MediaValidationResultType {
    VALID_FILE,
    BROKEN_FILE,
    UNSUPPORTED_FORMAT
}
