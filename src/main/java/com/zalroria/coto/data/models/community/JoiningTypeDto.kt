package com.zalroria.coto.data.models.community

import g00.b_2

/**
 * Every field is nullable with no default, so each must be passed, even as null.
 */
data class JoiningTypeDto(
    @b_2("id")
    val id: String?,
    @b_2("type")
    val type: String?,
    @b_2("joiningType")
    val joiningType: String?,
    @b_2("title")
    val title: String?,
    @b_2("description")
    val description: String?
)
