/*
 * Gson-mapped response with two nullable outcomes: whether the video upload succeeded and whether
 * re-validation succeeded.
 */
package com.zalroria.coto.apis.veldevio.main.data.network.models

import com.google.gson.annotations.SerializedName as JsonKey

data class UploadVideoDto(
    @JsonKey("isUploadedSuccessfully") val isUploadedSuccessfully: Boolean?,
    @JsonKey("isReValidatedSuccessfully") val isReValidatedSuccessfully: Boolean?
)
