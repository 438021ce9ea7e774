/*
 * Turns a track-status response into the list of generation tasks it reports, or into a failure.
 * Data is checked before error, so data wins when both are present. Errors pass through the
 * injected parser, and a response with neither becomes an unknown loading failure.
 */
package com.fenriro.sdk.audiobrowser.domain

import com.fenriro.sdk.audiobrowser.data.Result
import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.audiobrowser.mubert.ApiException
import com.fenriro.sdk.audiobrowser.mubert.GenerateStatus
import com.fenriro.sdk.audiobrowser.mubert.GenerateTrackTask
import com.fenriro.sdk.audiobrowser.mubert.TrackStatusResponse

internal class TrackStatusResultMapper(
        private val apiExceptionParser: ApiExceptionParser
) : Mapper<TrackStatusResponse, List<GenerateTrackTask>> {

    override fun map(params: TrackStatusResponse): Result<List<GenerateTrackTask>> {
        return when {
            params.data != null -> {
                // Every task is mapped in order; an empty task list gives an empty Data result,
                // not a failure.
                Result.Data(params.data.tasks.map { remoteResTask ->
                    GenerateTrackTask(
                            remoteResTask.taskId,
                            GenerateStatus.Companion.getByCode(remoteResTask.statusCode),
                            remoteResTask.url
                    )
                })
            }
            // Code and text become an ApiException so the parser picks the concrete failure.
            params.error != null -> {
                Result.Failure(apiExceptionParser.parse(ApiException(params.error.code, params.error.text)))
            }
            else -> {
                // Reached only when both data and error are null.
                Result.Failure(TrackLoadingException.Unknown())
            }
        }
    }
}
