/*
 * The three results of an export screen: success with metadata, preview and optional video URIs,
 * cancellation, or failure with its error.
 */
package app.fenriro

import android.net.Uri

sealed class ExportOutcome {

    data class Success(
        val metaUri: Uri,
        val previewUri: Uri,
        val videoUri: Uri?
    ) : ExportOutcome()

    data object Cancelled : ExportOutcome()

    data class Failure(
        val error: Throwable
    ) : ExportOutcome()
}
