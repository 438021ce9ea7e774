/*
 * Converts GetPlayMusicRequestParams to and from JSON, keeping the Kotlin default for "method"
 * when the key is absent. Reading records in a bit mask which defaultable fields were present. It
 * then either calls the primary constructor directly or, when a default is needed, calls the
 * defaults constructor found by reflection and cached. "params" stays required in both paths.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GetPlayMusicRequestParamsJsonAdapter(moshi: Moshi) : JsonAdapter<GetPlayMusicRequestParams>(){
    private val options: JsonReader.Options = JsonReader.Options.of("method", "params")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "method")
    private val baseParamsAdapter: JsonAdapter<BaseParams> = moshi.adapter(BaseParams::class.java, emptySet(), "params")
    /**
     * Defaults constructor, looked up on first need and kept volatile so later decodes on any
     * thread can reuse it.
     */
    @Volatile
    private var constructorRef: Constructor<GetPlayMusicRequestParams>? = null

    override fun toString(): String = "GeneratedJsonAdapter(GetPlayMusicRequestParams)"

    override fun fromJson(reader: JsonReader): GetPlayMusicRequestParams {
        // All bits set means every defaultable parameter is still unset; bit 0 stands for
        // "method".
        var mask0 = -1
        var method: String? = null
        var params: BaseParams? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val result = this.stringAdapter.fromJson(reader)
                    if (result == null) {
                        throw Util.unexpectedNull("method", "method", reader)
                    }
                    method = result
                    // Clearing bit 0 marks "method" as supplied: -1 becomes -2, which is
                    // 0xFFFFFFFE.
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    val result = this.baseParamsAdapter.fromJson(reader)
                    if (result == null) {
                        throw Util.unexpectedNull("params", "params", reader)
                    }
                    params = result
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // Only "method" has a default, so this value means it was read and the primary constructor
        // can be used. For example, {"method":"X","params":{…}} lands here.
        if (mask0 == 0xFFFFFFFE.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return GetPlayMusicRequestParams(
                method = method as String,
                params = params?:throw Util.missingProperty("params", "params", reader)
            )
        } else {
            // Reached when "method" was absent, as in {"params":{…}}. mask0 stays -1, so bit 0
            // tells the defaults constructor to substitute "GetPlayMusic"; the trailing null fills
            // the marker parameter.
            var localConstructorRef = this.constructorRef
            if (localConstructorRef == null) {
                localConstructorRef =
                    GetPlayMusicRequestParams::class.java.getDeclaredConstructor(
                        String::class.java, BaseParams::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                this.constructorRef = localConstructorRef
            }
            return localConstructorRef!!.newInstance(method, params ?: throw Util.missingProperty("params", "params", reader),
                mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: GetPlayMusicRequestParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("method")
        this.stringAdapter.toJson(writer, value_.method)
        writer.name("params")
        this.baseParamsAdapter.toJson(writer, value_.params)
        writer.endObject()
    }
}
