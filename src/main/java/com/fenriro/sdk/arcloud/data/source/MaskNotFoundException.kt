package com.fenriro.sdk.arcloud.data.source

/**
 * The effects server answered that the mask does not exist (HTTP 4xx).
 */
class MaskNotFoundException(val code: Int) : Exception("Mask is not found, HTTP $code")
