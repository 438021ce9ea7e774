/*
 * Closed set of export outcomes: a failure holding a possibly null cause, or a success with
 * exported videos, a Bundle and a preview.
 */
package com.fenriro.sdk.export.data

import android.os.Bundle

internal sealed class ExportFlowState {

    data class Failure(
            val exportedTaskException: Throwable?
    ) : ExportFlowState()

    data class Success(
            val videoList: List<ExportedVideo>,
            val exportBundle: Bundle,
            val preview: ExportedPreview
    ) : ExportFlowState()

}
