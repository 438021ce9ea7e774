/*
 * Turns an ApiException status code into a TrackLoadingException. The license codes from
 * MubertStatusCode are matched first, then the HTTP client and server error ranges, and every
 * other code becomes Unknown.
 */
package com.fenriro.sdk.audiobrowser.data

import com.fenriro.sdk.audiobrowser.domain.ApiExceptionParser
import com.fenriro.sdk.audiobrowser.mubert.ApiException

internal class MubertApiExceptionParser : ApiExceptionParser {

    override fun parse(e: ApiException): TrackLoadingException {
        // Branches are tried in order, and no license code lies in either range, so no code can
        // match twice. For example, 404 gives ClientError and 503 gives ServerError, while 416 or
        // 429 fall through to Unknown.
        return when (e.code) {
            MubertStatusCode.LICENSE_WRONG_PAT -> TrackLoadingException.ApiLicenseWrongKey()
            MubertStatusCode.LICENSE_EXPIRED -> TrackLoadingException.ApiLicenseExpired()
            MubertStatusCode.LICENSE_IS_NOT_ACTIVE -> TrackLoadingException.ApiLicenseNotActive()
            MubertStatusCode.LICENSE_NO_ACCESS -> TrackLoadingException.ApiLicenseNoAccess()
            MubertStatusCode.LICENSE_WRONG_API -> TrackLoadingException.ApiLicenseWrongApi()
            in 400..415 -> TrackLoadingException.ClientError()
            in 500..505 -> TrackLoadingException.ServerError()
            else -> TrackLoadingException.Unknown()
        }
    }
}
