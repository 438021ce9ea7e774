package com.fenriro.sdk.export.data

/**
 * Turns what an export threw into the [ExportError] shown to the user.
 */
interface ExportErrorParser {
    fun parse(t: Throwable?): ExportError
}
