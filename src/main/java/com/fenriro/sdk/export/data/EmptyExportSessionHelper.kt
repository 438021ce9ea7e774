package com.fenriro.sdk.export.data

/**
 * For exports that run outside an editing session: there is nothing to clean up.
 */
class EmptyExportSessionHelper : ExportSessionHelper {
    override fun cleanSessionData() {
    }
}
