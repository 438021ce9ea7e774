/*
 * Moshi adapter for Channel: fromJson reads "channel_id" and "name" in any order, skips other
 * keys, and throws if either is null or missing; toJson writes both keys back, id first. Each
 * field goes through its own delegate adapter obtained from the Moshi instance at construction.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/* ktlint-disable */

internal class ChannelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Channel>() {
  /**
   * selectName returns 0 for channel_id, 1 for name, and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("channel_id", "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "channelId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * 29 = 21 + 7 + 1 characters of the resulting string.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Channel").append(')') }

  override fun fromJson(reader: JsonReader): Channel {
    var channelId: Int? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> channelId = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("channelId", "channel_id", reader)
        1 -> name = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("name", "name", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value too leaves the reader at the next name; without it the following
          // selectName would be positioned on a value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"name":"Lo-fi"} fails here with a missing-property error for channelId.
    return Channel(
        channelId = channelId ?: throw Util.missingProperty("channelId", "channel_id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Channel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("channel_id")
    intAdapter.toJson(writer, value_.channelId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
