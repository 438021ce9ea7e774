package com.zalroria.coto.apis.veldevio.main.domain.models

/**
 * A plain result whose three fields are all non-null and carry no JSON annotations.
 */
data class UploadPassportResponse(
    val gender: String,
    val isVerified: Boolean,
    val verificationMethod: String
)
