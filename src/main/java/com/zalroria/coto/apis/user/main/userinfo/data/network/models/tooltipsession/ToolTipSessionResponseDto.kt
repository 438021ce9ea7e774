package com.zalroria.coto.apis.user.main.userinfo.data.network.models.tooltipsession

import g00.b_2

/**
 * The list is nullable, so null must be handled apart from empty.
 */
data class ToolTipSessionResponseDto(

    @b_2("toolTips")
    val tootTipSessions: List<String>?
)
