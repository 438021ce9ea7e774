/*
 * Converts Error to and from a JSON object with keys "code" and "text", using Moshi's Int and
 * String adapters. fromJson scans keys in any order and collects each field into a nullable local.
 * It builds Error only after endObject, so a missing key raises missingProperty and an explicit
 * null raises unexpectedNull.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ErrorJsonAdapter(moshi: Moshi) : JsonAdapter<Error>(){
    /**
     * Option indexes follow this order: 0 selects "code" and 1 selects "text".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "text")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "code")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "text")

    override fun toString(): String = "GeneratedJsonAdapter(Error)"

    override fun fromJson(reader: JsonReader): Error {
        var code: Int? = null
        var text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys, such as an extra "id", are consumed and ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val result: Int? = this.intAdapter.fromJson(reader)
                    val resolvedValue: Int = if (result == null) {
                        throw Util.unexpectedNull("code", "code", reader)
                    } else {
                        result
                    }
                    code = resolvedValue
                }
                1 -> {
                    val result: String? = this.stringAdapter.fromJson(reader)
                    val resolvedValue: String = if (result == null) {
                        throw Util.unexpectedNull("text", "text", reader)
                    } else {
                        result
                    }
                    text = resolvedValue
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // Checked after endObject, so {"code": 5} fails here naming "text" rather than returning a
        // partial Error.
        return Error(code = code?:throw Util.missingProperty("code",
            "code", reader), text = text?:throw Util.missingProperty("text", "text", reader))
    }

    override fun toJson(writer: JsonWriter, value_: Error?) {
        // Writing a null Error is rejected; callers that need null output use the nullSafe()
        // wrapper, as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        this.intAdapter.toJson(writer, value_.code)
        writer.name("text")
        this.stringAdapter.toJson(writer, value_.text)
        writer.endObject()
    }
}
