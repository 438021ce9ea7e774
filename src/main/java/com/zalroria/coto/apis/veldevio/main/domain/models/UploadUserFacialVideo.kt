package com.zalroria.coto.apis.veldevio.main.domain.models

/**
 * Holds two separate non-null flags, one for upload and one for re-validation.
 */
data class UploadUserFacialVideo (val isUploadedSuccessfully:Boolean,val isReValidatedSuccessfully:Boolean)
