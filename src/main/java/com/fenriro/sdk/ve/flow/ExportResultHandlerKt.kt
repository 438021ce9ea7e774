@file:JvmName("ExportResultHandlerKt")

package com.fenriro.sdk.ve.flow

import com.fenriro.sdk.ve.flow.export.DefaultExportResultHandler

/**
 * Factory function for default [ExportResultHandler]
 */
fun ExportResultHandler(): ExportResultHandler = DefaultExportResultHandler()
