package app.network

internal object ErrorCodeRanges {
    // HTTP status code ranges
    val CLIENT_ERROR_RANGE = 400..499
    /**
     * Both bounds are inclusive, and codes outside both ranges become Undefined in safeApiCall.
     */
    val SERVER_ERROR_RANGE = 500..599
}
