/*
 * Turns a track-request response into a single generation task, or into a failure for the caller.
 * Data wins over error, so a response carrying both yields the task. Only the first task in the
 * response is used. An error goes through the injected parser, and a response with neither becomes
 * an unknown loading failure.
 */
package com.fenriro.sdk.audiobrowser.domain

import com.fenriro.sdk.audiobrowser.data.Result
import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.audiobrowser.mubert.ApiException
import com.fenriro.sdk.audiobrowser.mubert.GenerateStatus
import com.fenriro.sdk.audiobrowser.mubert.GenerateTrackTask
import com.fenriro.sdk.audiobrowser.mubert.RequestTrackResponse

internal class RequestTrackMapper(
        private val apiExceptionParser: ApiExceptionParser
) : Mapper<RequestTrackResponse, GenerateTrackTask> {

    override fun map(params: RequestTrackResponse): Result<GenerateTrackTask> {
        return when {
            params.data != null -> {
                // first() throws NoSuchElementException if the data holds an empty task list,
                // rather than returning a Failure.
                params.data.tasks.first().let { remoteResTask ->
                    Result.Data(
                            GenerateTrackTask(
                                    remoteResTask.taskId,
                                    GenerateStatus.Companion.getByCode(remoteResTask.statusCode),
                                    remoteResTask.url
                            )
                    )
                }
            }
            // Code and text are wrapped in an ApiException so the parser can choose the concrete
            // failure type.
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
