/*
 * Describes one feed row as Gson reads it from JSON, each property bound to its key through the
 * aliased SerializedName annotation.
 */
package com.zalroria.coto.data.models.feed

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Every property is nullable, so a key missing from the JSON leaves null and callers must check
 * before use.
 */
data class ResponseDto(
    @JsonField("data")
    val data: List<DataDto>?,
    @JsonField("hasMore")
    val hasMore: Boolean?,
    @JsonField("id")
    val id: String?,
    @JsonField("position")
    val position: Int?,
    @JsonField("renderTemplate")
    val renderTemplate: String?,
    @JsonField("rowName")
    val rowName: String?,
    @JsonField("widgetDisplaySize")
    val widgetDisplaySize: Int?,
    @JsonField("type")
    val type : String?,
    @JsonField("totalSize")
    val totalSize : Int?
)
