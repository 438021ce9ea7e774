package app.request

import okhttp3.Request

/**
 * The request with the signed-in user's bearer token and the config's correlation id, each added
 * only when present.
 */
fun Request.withAuthHeaders(token: String?, correlationId: String?): Request =
    newBuilder().apply {
        if (!token.isNullOrEmpty()) header("Authorization", "Bearer $token")
        if (!correlationId.isNullOrEmpty()) header("x-correlation-id", correlationId)
    }.build()
