/*
 * Converts RequestTrackResponse to and from a JSON object whose data and error fields are both
 * optional. fromJson keeps the last value seen for each known key, skips unknown keys and never
 * requires either key; toJson writes both names every time.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class RequestTrackResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestTrackResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error")

    /**
     * Declared nullable because a response may carry data, error, or neither; nothing here checks
     * that exactly one is set.
     */
    private val nullableRequestTrackDataAdapter: JsonAdapter<RequestTrackData?> =
        moshi.adapter(RequestTrackData::class.java, emptySet(), "data")
    private val nullableErrorAdapter: JsonAdapter<Error?> =
        moshi.adapter(Error::class.java, emptySet(), "error")

    override fun fromJson(reader: JsonReader): RequestTrackResponse {
        var data: RequestTrackData? = null
        var error: Error? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = nullableRequestTrackDataAdapter.fromJson(reader)
                1 -> error = nullableErrorAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys reach the constructor as null, so an empty object {} yields a response with
        // both fields null.
        return RequestTrackResponse(
            data = data,
            error = error
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: RequestTrackResponse?
    ) {
        // Only the top-level value must be non-null; null data or error is passed on to the field
        // adapters.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("data")
        nullableRequestTrackDataAdapter.toJson(writer, value_.data)

        writer.name("error")
        nullableErrorAdapter.toJson(writer, value_.error)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RequestTrackResponse)"
}
