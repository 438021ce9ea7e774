/*
 * Converts a TrackTask to and from a JSON object keyed by task_id, task_status_code,
 * task_status_text and download_link. Reading matches each key against a prebuilt option list by
 * index and holds each value in a nullable local. The TrackTask is built only after the object
 * closes, so a key holding JSON null and a key that never appears raise different errors. Writing
 * emits all four keys in a fixed order through the same string and int adapters.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

// Code is generated. Do not modify!
internal class TrackTaskJsonAdapter(moshi: Moshi) : JsonAdapter<TrackTask>() {

    /**
     * The index order here must match the when branches in fromJson: 0 is task_id, 1 is
     * task_status_code, 2 is task_status_text and 3 is download_link.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "task_id", "task_status_code", "task_status_text", "download_link"
    )

    /**
     * One String adapter serves taskId, statusName and url; the name passed here only labels the
     * adapter.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "taskId")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "statusCode")

    override fun toString(): String = "GeneratedJsonAdapter(TrackTask)"

    override fun fromJson(reader: JsonReader): TrackTask {
        reader.beginObject()

        var taskId: String? = null
        var statusCode: Int? = null
        var statusName: String? = null
        var url: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a JSON null value fails here at once, without reading
                // the rest of the object.
                0 -> taskId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "taskId", "task_id", reader
                )
                1 -> statusCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "statusCode", "task_status_code", reader
                )
                2 -> statusName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "statusName", "task_status_text", reader
                )

                3 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "url", "download_link", reader
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Fields are checked only after endObject, so a key absent from the object surfaces as a
        // missing-property error. A key repeated in the input keeps the last value read.
        return TrackTask(
            taskId = taskId ?: throw Util.missingProperty("taskId", "task_id", reader),
            statusCode = statusCode ?: throw Util.missingProperty(
                "statusCode", "task_status_code", reader
            ),
            statusName = statusName ?: throw Util.missingProperty(
                "statusName", "task_status_text", reader
            ),
            url = url ?: throw Util.missingProperty("url", "download_link", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TrackTask?) {
        // A null TrackTask is rejected instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // The output key order is fixed and does not depend on the order the keys were read in.
        writer.beginObject()
        writer.name("task_id")
        stringAdapter.toJson(writer, value.taskId)
        writer.name("task_status_code")
        intAdapter.toJson(writer, value.statusCode)
        writer.name("task_status_text")
        stringAdapter.toJson(writer, value.statusName)
        writer.name("download_link")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
