/*
 * Carries an ImageType, a path string and a community id, all three required because none has a
 * default.
 */
package com.zalroria.coto.apis.community.main.domain.models

data class UploadImageQueryParams(
    val imageType: ImageType,
    val imagePath: String,
    val communityId: String,
)
