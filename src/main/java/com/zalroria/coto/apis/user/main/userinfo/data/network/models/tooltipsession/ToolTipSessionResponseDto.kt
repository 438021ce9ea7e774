/*
 * Gson maps the JSON key toolTips onto the nullable list tootTipSessions.
 */
package com.zalroria.coto.apis.user.main.userinfo.data.network.models.tooltipsession

import com.google.gson.annotations.SerializedName

data class ToolTipSessionResponseDto(

    @SerializedName("toolTips")
    val tootTipSessions: List<String>?
)
