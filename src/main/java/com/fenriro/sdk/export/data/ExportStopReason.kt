package com.fenriro.sdk.export.data

/**
 * Why an export stopped before its end: the user cancelled it, or something interrupted it.
 */
enum class ExportStopReason {
    CANCEL,
    INTERRUPT
}
