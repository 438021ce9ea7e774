/*
 * Moshi adapter that reads and writes StickerResponse as a JSON object with the keys "data" and
 * "pagination", passing each value to a nested adapter taken from the Moshi instance at
 * construction. Reading walks the object once, matches each name against a prebuilt option table
 * and skips unknown keys. Writing always emits both keys in a fixed order.
 */
package com.fenriro.sdk.veui.data.stickers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class StickerResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StickerResponse>() {
    /**
     * The index order matters: selectName returns 0 for "data" and 1 for "pagination", which the
     * when branches in fromJson rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "pagination")

    private val listOfStickerGifDTOAdapter: JsonAdapter<List<StickerGifDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, StickerGifDTO::class.java), emptySet(), "data")

    private val nullableStickerPaginationDTOAdapter: JsonAdapter<StickerPaginationDTO?> =
        moshi.adapter(StickerPaginationDTO::class.java, emptySet(), "pagination")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("StickerResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): StickerResponse {
        var data_: List<StickerGifDTO>? = null
        var pagination: StickerPaginationDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for data fails right here, while a missing data key fails
                // only after the loop ends.
                0 -> data_ = listOfStickerGifDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                1 -> pagination = nullableStickerPaginationDTOAdapter.fromJson(reader)
                -1 -> {
                    // Both the name and its value are consumed so that the loop can move on to the
                    // next member.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StickerResponse(
            data = data_ ?: throw Util.missingProperty("data_", "data", reader),
            pagination = pagination
        )
    }

    override fun toJson(writer: JsonWriter, value_: StickerResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfStickerGifDTOAdapter.toJson(writer, value_.data)
        writer.name("pagination")
        nullableStickerPaginationDTOAdapter.toJson(writer, value_.pagination)
        writer.endObject()
    }
}
