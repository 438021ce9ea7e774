package com.zalroria.coto.apis.user.main.personalize.data.network.models

import com.zalroria.coto.data.models.user.PrivacyOptionDto
import g00.b_2

/**
 * Both fields default to null, so a missing privacies list differs from an empty one.
 */
data class PrivacyOptionListDto(

    @b_2("privacies")
    val privacies: List<PrivacyOptionDto>? = null,

    @b_2("type")
    val type: String? = null
)
