/*
 * Converts RequestTrackParams to and from a JSON object of six string fields. The constructor's
 * mubertApiKey travels under the key pat, and the other fields keep their property names. fromJson
 * gathers values in any order into nullable locals and constructs the object only when all six are
 * present. toJson writes them in a fixed order.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION")
internal class RequestTrackParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestTrackParams>() {

    /**
     * Order matters: index 0 is pat, which maps to mubertApiKey, and indices 1 to 5 match the when
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pat", "playlist",
        "duration", "format", "intencity", "bitrate")

    /**
     * One String adapter is shared by all six fields because each of them is a non-null String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "mubertApiKey")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("RequestTrackParams").append(')')
    }

    override fun fromJson(reader: JsonReader): RequestTrackParams {
        var mubertApiKey: String? = null
        var playlist: String? = null
        var duration: String? = null
        var format: String? = null
        var intencity: String? = null
        var bitrate: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each field throws on JSON null, and a key that appears twice keeps its last value.
            when (reader.selectName(options)) {
                0 -> mubertApiKey = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("mubertApiKey", "pat", reader)
                1 -> playlist = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("playlist", "playlist", reader)
                2 -> duration = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("duration", "duration", reader)
                3 -> format = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("format", "format", reader)
                4 -> intencity = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("intencity", "intencity", reader)
                5 -> bitrate = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("bitrate", "bitrate", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader aligned on the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in argument order, so an object lacking both pat and bitrate
        // reports pat first.
        return RequestTrackParams(
            mubertApiKey = mubertApiKey ?: throw Util.missingProperty("mubertApiKey", "pat",
                    reader),
            playlist = playlist ?: throw Util.missingProperty("playlist", "playlist", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            format = format ?: throw Util.missingProperty("format", "format", reader),
            intencity = intencity ?: throw Util.missingProperty("intencity", "intencity", reader),
            bitrate = bitrate ?: throw Util.missingProperty("bitrate", "bitrate", reader)
        )
    }

    /**
     * A null value throws rather than producing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: RequestTrackParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pat")
        // The constructor takes mubertApiKey as a plain parameter, not a property, so this value
        // comes through the BaseParams supertype.
        stringAdapter.toJson(writer, value_.mubertApiKey)
        writer.name("playlist")
        stringAdapter.toJson(writer, value_.playlist)
        writer.name("duration")
        stringAdapter.toJson(writer, value_.duration)
        writer.name("format")
        stringAdapter.toJson(writer, value_.format)
        writer.name("intencity")
        stringAdapter.toJson(writer, value_.intencity)
        writer.name("bitrate")
        stringAdapter.toJson(writer, value_.bitrate)
        writer.endObject()
    }
}
