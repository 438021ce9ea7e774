package com.zalroria.coto.apis.main.domain.models

data class FacialRecognitionConfig(
    val timeoutInMs: Long,
    val maxDurationInMs: Long,
    val pollingDurationInMs: Long,
    val noOfRetries: Int,
    /** Face verification runs only while this is on; the configuration has no switch, so it stays on. */
    val isFacialVerificationEnabled: Boolean = true,

    ) {

    companion object {
        const val TIMEOUT_MS = 12000L
        const val MAX_DURATION_MS = 5000L
        const val POLLING_DURATION_MS = 3000L
        const val NUM_OF_RETRY = 4

        /**
         * Timeout is 12 s, max duration 5 s, polling every 3 s; nothing checks that these values
         * are consistent.
         */
        fun default(): FacialRecognitionConfig {
            return FacialRecognitionConfig(
                timeoutInMs = TIMEOUT_MS,// 12 sec
                maxDurationInMs = MAX_DURATION_MS,// 5 sec
                pollingDurationInMs = POLLING_DURATION_MS,// 3 sec polling duration
                noOfRetries = NUM_OF_RETRY
            )
        }
    }
}
