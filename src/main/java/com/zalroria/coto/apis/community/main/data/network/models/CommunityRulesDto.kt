package com.zalroria.coto.apis.community.main.data.network.models

import g00.b_2

/**
 * This is a plain class, not a data class, so it has no value equality, copy or generated
 * toString.
 */
class CommunityRulesDto (
    @b_2("type")
    val type:String?,
    @b_2("id")
    val id:String?,
    @b_2("content")
    val content:String?
)
