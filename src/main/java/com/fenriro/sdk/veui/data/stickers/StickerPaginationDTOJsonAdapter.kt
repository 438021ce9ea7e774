/*
 * Reads and writes StickerPaginationDTO as a JSON object. The keys offset, total_count and count
 * map to offset, totalCount and returnedCount. All three use one primitive Int adapter and all are
 * required, so a missing or null value fails the whole parse.
 */
package com.fenriro.sdk.veui.data.stickers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class StickerPaginationDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StickerPaginationDTO>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "offset",
        "total_count",
        "count"
    )

    /**
     * Built from the primitive int class, which matches the non-null Int fields.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "offset")

    override fun toString(): String =
        buildString(42) {
            append("GeneratedJsonAdapter(")
            append("StickerPaginationDTO")
            append(')')
        }

    override fun fromJson(reader: JsonReader): StickerPaginationDTO {
        var offset: Int? = null
        var totalCount: Int? = null
        var returnedCount: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Values go into nullable locals so that a missing key can be told apart from zero.
            // {"offset":0} sets offset to 0, while leaving the key out keeps it null until the
            // check below.
            when (reader.selectName(options)) {
                0 -> offset = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("offset", "offset", reader)
                1 -> totalCount = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("totalCount", "total_count", reader)
                2 -> returnedCount = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("returnedCount", "count", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Error messages give both the Kotlin property and the JSON key, for example totalCount
        // with total_count, because the two names differ.
        return StickerPaginationDTO(
            offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
            totalCount = totalCount ?: throw Util.missingProperty("totalCount", "total_count", reader),
            returnedCount = returnedCount ?: throw Util.missingProperty("returnedCount", "count", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: StickerPaginationDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offset")
        intAdapter.toJson(writer, value_.offset)
        writer.name("total_count")
        intAdapter.toJson(writer, value_.totalCount)
        writer.name("count")
        intAdapter.toJson(writer, value_.returnedCount)
        writer.endObject()
    }
}
