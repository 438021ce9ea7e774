/*
 * Gson-mapped response with gender, a verification flag and the verification method; every field
 * is nullable, so missing JSON keys come through as null.
 */
package com.zalroria.coto.apis.veldevio.main.data.network.models

import com.google.gson.annotations.SerializedName as JsonKey

data class UploadPassportDto(
    @JsonKey("gender") val gender: String?,
    @JsonKey("isVerified") val isVerified: Boolean?,
    @JsonKey("verificationMethod") val verificationMethod: String?
)
