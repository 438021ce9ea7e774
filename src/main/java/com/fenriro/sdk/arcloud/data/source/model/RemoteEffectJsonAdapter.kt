/*
 * Converts RemoteEffect to and from JSON with Moshi's streaming reader and writer. fromJson
 * matches each key against a fixed option table, holds values in locals, and builds the object
 * only after the closing brace. toJson writes the four keys in a fixed order. URL, Preview and
 * ETag are required and must not be null, while type may be missing or null.
 */
package com.fenriro.sdk.arcloud.data.source.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Generated using [com.squareup.moshi.kotlin.codegen.api.AdapterGenerator] **/
internal class RemoteEffectJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteEffect>() {

    /**
     * Each name's index here is the branch number used in fromJson, so reordering it would swap
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("URL", "Preview", "ETag", "type")

    /**
     * Shared by URL, Preview and ETag, and fromJson rejects any null it returns.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "url")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "arType")

    override fun toString(): String = "GeneratedJsonAdapter(RemoteEffect)"

    override fun fromJson(reader: JsonReader): RemoteEffect {
        reader.beginObject()

        var url: String? = null
        var preview: String? = null
        var eTag: String? = null
        var arType: String? = null

        // A key that appears twice overwrites the earlier value, so the last one wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "url",
                    "URL",
                    reader,
                )
                1 -> preview = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "preview",
                    "Preview",
                    reader,
                )
                2 -> eTag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "eTag",
                    "ETag",
                    reader,
                )
                3 -> arType = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are consumed together with their values, so extra fields in the
                    // response are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // A required key that never appeared throws here, unlike an explicit null, which already
        // threw inside the loop.
        return RemoteEffect(
            url = url ?: throw Util.missingProperty("url", "URL", reader),
            preview = preview ?: throw Util.missingProperty("preview", "Preview", reader),
            eTag = eTag ?: throw Util.missingProperty("eTag", "ETag", reader),
            arType = arType,
        )
    }

    override fun toJson(writer: JsonWriter, value_: RemoteEffect?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("URL")
        stringAdapter.toJson(writer, value_.url)
        writer.name("Preview")
        stringAdapter.toJson(writer, value_.preview)
        writer.name("ETag")
        stringAdapter.toJson(writer, value_.eTag)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.arType)
        writer.endObject()
    }
}
