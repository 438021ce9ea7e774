/*
 * Reads and writes RequestTrackData as a JSON object with a single tasks array, handing each
 * element to the TrackTask adapter that Moshi supplies. Other keys are skipped when reading.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION")
internal class RequestTrackDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestTrackData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("tasks")

    private val listOfTrackTaskAdapter: JsonAdapter<List<TrackTask>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TrackTask::class.java),
        emptySet(), "tasks")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("RequestTrackData").append(')')
    }

    override fun fromJson(reader: JsonReader): RequestTrackData {
        var tasks: List<TrackTask>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Only index 0 or -1 can come back because the options hold one name. A null tasks
            // value throws immediately.
            when (reader.selectName(options)) {
                0 -> tasks = listOfTrackTaskAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("tasks", "tasks", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without tasks, such as {}, throws here, while an empty array gives an empty
        // list.
        return RequestTrackData(
            tasks = tasks ?: throw Util.missingProperty("tasks", "tasks", reader)
        )
    }

    /**
     * A null input throws instead of writing JSON null, so callers who need null output wrap the
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: RequestTrackData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tasks")
        listOfTrackTaskAdapter.toJson(writer, value_.tasks)
        writer.endObject()
    }
}
