package com.zalroria.coto.apis.main.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * noOfRetries carries the SerializedName string "allowedAttemptsPerSession"; all three durations are
 * milliseconds.
 */
data class FacialRecognitionConfigApi (
    @SerializedName("timeoutInMs") val timeoutInMs: Long?,
    @SerializedName("maxDurationInMs") val maxDurationInMs: Long?,
    @SerializedName("pollingDurationInMs") val pollingDurationInMs: Long?,
    @SerializedName("allowedAttemptsPerSession") val noOfRetries: Int?,
)
