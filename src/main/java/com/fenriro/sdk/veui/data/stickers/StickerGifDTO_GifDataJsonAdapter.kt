/*
 * Reads and writes the GifData object, which holds only a url. Nothing here is required: a missing
 * or null url gives GifData(url = null). Unknown keys are skipped.
 */
package com.fenriro.sdk.veui.data.stickers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class StickerGifDTO_GifDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StickerGifDTO.GifData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "url")

    override fun toString(): String =
        buildString(43) {
            append("GeneratedJsonAdapter(")
            append("StickerGifDTO.GifData")
            append(')')
        }

    override fun fromJson(reader: JsonReader): StickerGifDTO.GifData {
        var url: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here, so {"url": null} and {} both give a null url.
                0 -> url = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return StickerGifDTO.GifData(
            url = url
        )
    }

    /**
     * The url key is written every time, so a null url may appear as an explicit "url": null.
     * Whether it does depends on the writer's null setting.
     */
    override fun toJson(writer: JsonWriter, value_: StickerGifDTO.GifData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
