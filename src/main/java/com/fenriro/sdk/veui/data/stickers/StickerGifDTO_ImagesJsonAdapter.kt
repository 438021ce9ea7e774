/*
 * Reads and writes the Images object. The JSON key fixed_height_small maps to preview, and
 * original maps to original. Both values go through one nullable GifData adapter, so each variant
 * can be missing, null or present on its own. An empty object gives Images(null, null).
 */
package com.fenriro.sdk.veui.data.stickers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class StickerGifDTO_ImagesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StickerGifDTO.Images>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "fixed_height_small",
        "original"
    )

    /**
     * This one adapter instance serves both the preview and the original fields, even though it
     * carries only the preview label.
     */
    private val nullableGifDataAdapter: JsonAdapter<StickerGifDTO.GifData?> =
        moshi.adapter(StickerGifDTO.GifData::class.java, emptySet(), "preview")

    override fun toString(): String =
        buildString(42) {
            append("GeneratedJsonAdapter(")
            append("StickerGifDTO.Images")
            append(')')
        }

    override fun fromJson(reader: JsonReader): StickerGifDTO.Images {
        var preview: StickerGifDTO.GifData? = null
        var original: StickerGifDTO.GifData? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is fixed_height_small and 1 is original, following their order in options.
            // Reordering that list without changing these branches would swap the fields.
            when (reader.selectName(options)) {
                0 -> preview = nullableGifDataAdapter.fromJson(reader)
                1 -> original = nullableGifDataAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return StickerGifDTO.Images(
            preview = preview,
            original = original
        )
    }

    override fun toJson(writer: JsonWriter, value_: StickerGifDTO.Images?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fixed_height_small")
        nullableGifDataAdapter.toJson(writer, value_.preview)
        writer.name("original")
        nullableGifDataAdapter.toJson(writer, value_.original)
        writer.endObject()
    }
}
