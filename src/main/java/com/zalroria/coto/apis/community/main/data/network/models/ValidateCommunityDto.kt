package com.zalroria.coto.apis.community.main.data.network.models

import g00.b_2

/**
 * The nullable Boolean allows null, which is a third state distinct from false.
 */
data class ValidateCommunityDto(
    @field:b_2("isCommunityExist") val isCommunityExist: Boolean?
)
