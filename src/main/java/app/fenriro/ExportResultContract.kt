/*
 * Launches an export flow with an Intent built by the caller and turns its activity result into an
 * ExportOutcome. createIntent passes that Intent through unchanged. parseResult maps RESULT_OK
 * plus a Success parcelable to Success, RESULT_CANCELED to Cancelled, and every other case to
 * Failure.
 */
package app.fenriro

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract
import com.fenriro.sdk.export.data.ExportResult

class ExportResultContract : ActivityResultContract<Intent, ExportOutcome>() {

    override fun createIntent(
        context: Context,
        input: Intent
    ): Intent = input

    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): ExportOutcome =
        when (resultCode) {

            RESULT_OK -> {
                // From API 33 (TIRAMISU) the typed getParcelableExtra overload is used, and older
                // versions fall back to the deprecated untyped call.
                val success =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent?.getParcelableExtra(
                            "EXTRA_EXPORTED_SUCCESS",
                            ExportResult.Success::class.java
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        intent?.getParcelableExtra<ExportResult.Success>("EXTRA_EXPORTED_SUCCESS")
                    }

                // A null intent and a missing extra both end up here, so an OK code on its own
                // never counts as success.
                if (success == null) {
                    ExportOutcome.Failure(
                        Exception("Intent result is null")
                    )
                } else {
                    // Each exported video is copied into a VideoInfo. videoUri is whatever
                    // selectBestVideo returns for that list, and it may be null.
                    val videos = success.videoList.map { video ->
                        VideoInfo.from(video)
                    }

                    ExportOutcome.Success(
                        metaUri = success.metaUri,
                        previewUri = success.preview,
                        videoUri = selectBestVideo(videos)
                    )
                }
            }

            RESULT_CANCELED ->
                ExportOutcome.Cancelled

            else ->
                ExportOutcome.Failure(
                    Exception("Intent result invalid")
                )
        }
}
