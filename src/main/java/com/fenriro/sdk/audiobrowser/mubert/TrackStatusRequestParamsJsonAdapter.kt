/*
 * Moshi adapter that maps TrackStatusRequestParams to a JSON object of method and params. Reading
 * tolerates any key order and unknown keys, requires params, and lets method be omitted. When
 * method is omitted, mask0 routes construction through the default-argument constructor so method
 * becomes REQUEST_TRACK_STATUS. Writing always emits method, then params.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TrackStatusRequestParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrackStatusRequestParams>() {
    /**
     * This order fixes the indices selectName yields: 0 for method and 1 for params; unmatched
     * names give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("method", "params")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "method")

    private val baseParamsAdapter: JsonAdapter<BaseParams> =
        moshi.adapter(BaseParams::class.java, emptySet(), "params")

    @Volatile
    private var constructorRef: Constructor<TrackStatusRequestParams>? = null


    override fun fromJson(reader: JsonReader): TrackStatusRequestParams {
        var method: String? = null
        var params: BaseParams? = null
        // Starts with every bit set; clearing bit 0 records that method was supplied.
        var mask0: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    method = stringAdapter.fromJson(reader)
                    if (method == null) {
                        throw Util.unexpectedNull("method", "method", reader)
                    }
                    mask0 = mask0 and 0x0001.inv()
                }
                // An explicit null params fails here with unexpectedNull; an absent key fails
                // later with missingProperty.
                1 -> params = baseParamsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("params", "params", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Worked case: with method read, -1 and the inverse of 1 gives -2, so the primary
        // constructor is called with both values.
        if (mask0 == -2) {
            @Suppress("UNCHECKED_CAST")
            return TrackStatusRequestParams(
                method = method as String,
                params = params ?: throw Util.missingProperty("params", "params", reader)
            )
        }

        var localConstructor: Constructor<TrackStatusRequestParams>? = constructorRef
        if (localConstructor == null) {
            // The parameter list matches the default-argument constructor: the two properties, an
            // int mask, and the marker type.
            localConstructor = TrackStatusRequestParams::class.java.getDeclaredConstructor(
                String::class.java,
                BaseParams::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = localConstructor
        }

        // Bit 0 still being set tells the constructor to ignore the null method and use
        // REQUEST_TRACK_STATUS.
        return localConstructor.newInstance(
            method,
            params ?: throw Util.missingProperty("params", "params", reader),
            mask0,
            null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: TrackStatusRequestParams?
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("method")
        stringAdapter.toJson(writer, value_.method)

        writer.name("params")
        baseParamsAdapter.toJson(writer, value_.params)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TrackStatusRequestParams)"
}
