/*
 * Turns the video editor's export result into a VideoResult. createIntent hands the caller's
 * intent unchanged to ExportResultContract, and parseResult lets that same contract decode the
 * result before mapping its three outcomes onto Success, Cancelled or Failed.
 */
package com.zalroria.coto.features.video

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import app.fenriro.ExportOutcome
import app.fenriro.ExportResultContract

/**
 * Launches the video editor's intent and reads its export back through ExportResultContract.
 */
class VideoRecordContract : ActivityResultContract<Intent, VideoResult>() {

    private val exportResultContract = ExportResultContract()

    override fun createIntent(context: Context, input: Intent): Intent =
        exportResultContract.createIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): VideoResult =
        when (val outcome = exportResultContract.parseResult(resultCode, intent)) {
            is ExportOutcome.Success -> {
                // A Success with no video URI, or with a URI that has no path, is reported as
                // Failed rather than as a Success with no video.
                val videoPath = outcome.videoUri?.path
                if (videoPath == null) {
                    VideoResult.Failed(Exception("No exported video"))
                } else {
                    VideoResult.Success(videoPath, outcome.previewUri.path)
                }
            }
            ExportOutcome.Cancelled -> VideoResult.Cancelled
            is ExportOutcome.Failure -> VideoResult.Failed(outcome.error)
        }
}
