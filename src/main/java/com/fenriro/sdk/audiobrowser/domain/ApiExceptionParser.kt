package com.fenriro.sdk.audiobrowser.domain

import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.audiobrowser.mubert.ApiException

/**
 * Turns an error answer of the music server into the loading error the screens show.
 */
interface ApiExceptionParser {
    fun parse(e: ApiException): TrackLoadingException
}
