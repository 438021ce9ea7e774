/*
 * Converts GetPlayMusicResponse to and from JSON, with both "data" and "error" optional. Unlike
 * the Data and Error adapters, it raises no missing or null errors, and absent keys leave the
 * field null. Nested objects are decoded by the adapters Moshi supplies for Data and Error.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetPlayMusicResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GetPlayMusicResponse>(){
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error")
    private val nullableDataAdapter: JsonAdapter<Data?> = moshi.adapter(Data::class.java, emptySet(), "data")
    private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java, emptySet(), "error")

    override fun toString(): String = "GeneratedJsonAdapter(GetPlayMusicResponse)"

    override fun fromJson(reader: JsonReader): GetPlayMusicResponse {
        var data: Data? = null
        var error: Error? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null and an absent key both yield null, so callers must check error and
                // data themselves; {} gives both null.
                0 -> data = this.nullableDataAdapter.fromJson(reader)
                1 -> error = this.nullableErrorAdapter.fromJson(reader)
                else -> {
                }
            }
        }
        reader.endObject()
        return GetPlayMusicResponse(
            data = data,
            error = error
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetPlayMusicResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both keys are always named on output; how a null value is written is left to the nested
        // adapter and the writer.
        writer.name("data")
        this.nullableDataAdapter.toJson(writer, value_.data)
        writer.name("error")
        this.nullableErrorAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
