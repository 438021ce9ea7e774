/*
 * Groups one request's video path, its file flag, gender type and revalidation flag.
 */
package com.zalroria.coto.apis.veldevio.main.domain.models

data class FacialRecognitionRequestParams(
    val videoPath: String,
    val isVideoFile: Boolean,
    val genderType: GenderType,
    val isForReValidation: Boolean
)
