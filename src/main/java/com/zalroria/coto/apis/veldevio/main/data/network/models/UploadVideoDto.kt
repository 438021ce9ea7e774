package com.zalroria.coto.apis.veldevio.main.data.network.models

import json.JsonKey

/**
 * Both flags are nullable, so a missing flag is neither success nor failure.
 */
data class UploadVideoDto(
    @JsonKey("isUploadedSuccessfully") val isUploadedSuccessfully: Boolean?,
    @JsonKey("isReValidatedSuccessfully") val isReValidatedSuccessfully: Boolean?
)
