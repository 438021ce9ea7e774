package com.zalroria.coto.apis.main.data.network.models

import g00.b_2

/**
 * Property names differ from their b_2 strings, e.g. homeFeed3dot carries "3dot".
 */
data class TooltipTextDto (
    @b_2("myProfile") val userProfile: String?,
    @b_2("community") val communityProfile: String?,
    @b_2("3dot") val homeFeed3dot: String?,
    @b_2("shareCta") val shareCta: String?
)
