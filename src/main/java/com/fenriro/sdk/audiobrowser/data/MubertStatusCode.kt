/*
 * License error codes read from ApiException.code and matched by MubertApiExceptionParser.
 */
package com.fenriro.sdk.audiobrowser.data

@Suppress("ConstPropertyName")
object MubertStatusCode {
    const val LICENSE_WRONG_PAT = 106

    const val LICENSE_IS_NOT_ACTIVE = 300
    const val LICENSE_EXPIRED = 301
    const val LICENSE_NO_ACCESS = 302
    const val LICENSE_WRONG_API = 303
}
