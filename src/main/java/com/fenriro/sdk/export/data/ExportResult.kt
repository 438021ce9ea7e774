/*
 * Sealed states of an export: idle, in progress with a preview, stopped with a reason, succeeded,
 * or failed.
 */
package com.fenriro.sdk.export.data

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ExportResult {
    object Inactive : ExportResult()

    data class Progress(
        val preview: Uri,
        val percentage: Int = 0,
    ) : ExportResult()

    data class Stopped(val reason: ExportStopReason) : ExportResult()

    /**
     * Only Success and Error are Parcelable, so only the two outcome states can be put into a
     * Bundle or Intent.
     */
    @Parcelize
    data class Success(
        val videoList: List<ExportedVideo>,
        val preview: Uri,
        val metaUri: Uri,
        val additionalExportData: Bundle,
    ) : ExportResult(), Parcelable

    @Parcelize
    data class Error(val type: ExportError) : ExportResult(), Parcelable
}
