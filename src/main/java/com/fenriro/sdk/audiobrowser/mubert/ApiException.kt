/*
 * Exception carrying a numeric API error code; its text doubles as the message.
 */
package com.fenriro.sdk.audiobrowser.mubert

data class ApiException(
    val code: Int,
    val text: String
) : Exception(text)
