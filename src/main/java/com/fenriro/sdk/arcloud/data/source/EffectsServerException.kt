package com.fenriro.sdk.arcloud.data.source

/**
 * The effects server failed (HTTP 5xx).
 */
class EffectsServerException(val code: Int) : Exception("Effects server error, HTTP $code")
