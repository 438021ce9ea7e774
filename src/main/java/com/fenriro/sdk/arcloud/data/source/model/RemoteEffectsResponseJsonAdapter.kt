/*
 * Reads and writes the top-level effects response with Moshi's streaming API. Each list item is
 * parsed by a list adapter obtained from Moshi, which resolves the per-item RemoteEffect adapter.
 * This class only checks that the effects key is present and not null, and it ignores every other
 * key.
 */
package com.fenriro.sdk.arcloud.data.source.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/** Generated using [com.squareup.moshi.kotlin.codegen.api.AdapterGenerator] **/
internal class RemoteEffectsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<RemoteEffectsResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("effects")

    /**
     * Built for List<RemoteEffect> so that the element type survives erasure, and an empty JSON
     * array yields an empty list rather than an error.
     */
    private val listOfRemoteEffectAdapter: JsonAdapter<List<RemoteEffect>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RemoteEffect::class.java),
                emptySet(), "effects")

    override fun toString(): String = "GeneratedJsonAdapter(RemoteEffectsResponse)"

    override fun fromJson(reader: JsonReader): RemoteEffectsResponse {
        reader.beginObject()

        var effects: List<RemoteEffect>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> effects = listOfRemoteEffectAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "effects",
                    "effects",
                    reader,
                )
                -1 -> {
                    // Other top-level keys are skipped, so only effects is read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // An absent key throws missingProperty here, while an explicit null already threw
        // unexpectedNull inside the loop.
        return RemoteEffectsResponse(effects = effects ?: throw
                Util.missingProperty("effects", "effects", reader))
    }

    override fun toJson(writer: JsonWriter, value_: RemoteEffectsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("effects")
        listOfRemoteEffectAdapter.toJson(writer, value_.effects)
        writer.endObject()
    }
}
