package com.zalroria.coto.apis.veldevio.main.domain.models

/**
 * A single non-null success flag with no serialization annotations.
 */
data class UploadReVerificationVideo(val isReValidatedSuccessfully: Boolean)
