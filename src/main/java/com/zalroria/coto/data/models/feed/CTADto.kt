/*
 * Gson model of a call-to-action entry: its cta text, id, title, subtitle and type, all nullable
 * strings.
 */
package com.zalroria.coto.data.models.feed

import com.google.gson.annotations.SerializedName as JsonName

data class CTADto(
    @JsonName("cta")
    val cta: String?,
    @JsonName("id")
    val id: String?,
    @JsonName("subTitle")
    val subTitle: String?,
    @JsonName("title")
    val title: String?,
    @JsonName("type")
    val type: String?
)
