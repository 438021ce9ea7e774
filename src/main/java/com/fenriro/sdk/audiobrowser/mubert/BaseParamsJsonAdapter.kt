/*
 * Moshi adapter that maps BaseParams to and from a JSON object whose only known key is "pat",
 * holding the API key; reading skips unknown keys and rejects a null or absent key.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/* ktlint-disable */

internal class BaseParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BaseParams>() {
  /**
   * Index 0 from selectName means "pat"; any other key yields -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pat")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "mubertApiKey")

  /**
   * Capacity 32 is the exact length of "GeneratedJsonAdapter(BaseParams)": 21 + 10 + 1.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("BaseParams").append(')') }

  override fun fromJson(reader: JsonReader): BaseParams {
    var mubertApiKey: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated "pat" key overwrites the earlier value, so the last one wins.
        0 -> mubertApiKey = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("mubertApiKey", "pat", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checked only after the whole object is read, so key order in the JSON does not matter.
    return BaseParams(
        mubertApiKey = mubertApiKey ?: throw Util.missingProperty("mubertApiKey", "pat", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BaseParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pat")
    stringAdapter.toJson(writer, value_.mubertApiKey)
    writer.endObject()
  }
}
