package com.fenriro.sdk.export.internal.exceptions

/**
 * Raised when a source video can't be decoded during export.
 */
class ExportDecodingException(cause: Throwable?) : Exception("Decoding failed during export", cause)
