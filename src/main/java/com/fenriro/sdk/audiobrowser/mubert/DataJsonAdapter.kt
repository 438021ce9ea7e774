/*
 * Converts Data to and from a JSON object with a single required "categories" array. Each list
 * element is handled by the Category adapter obtained from Moshi. Decoding walks the object's
 * keys, skips unknown ones, and fails if "categories" is null or missing. Encoding always writes
 * that one key.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DataJsonAdapter(moshi: Moshi) : JsonAdapter<Data>(){
    private val options: JsonReader.Options = JsonReader.Options.of("categories")
    /**
     * Looked up once at construction, so every decode and encode reuses the same List<Category>
     * adapter.
     */
    private val listOfCategoryAdapter: JsonAdapter<List<Category>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Category::class.java), emptySet(), "categories"
    )

    override fun toString(): String = "GeneratedJsonAdapter(Data)"

    override fun fromJson(reader: JsonReader): Data {
        var categories: List<Category>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(this.options)) {
                -1 -> {
                    // selectName returns -1 for names outside options; both the name and its value
                    // must be consumed so the reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val result: List<Category>? = this.listOfCategoryAdapter.fromJson(reader)
                    val resolvedValue: List<Category> = if (result == null) {
                        throw Util.unexpectedNull("categories", "categories", reader)
                    } else {
                        result
                    }
                    // A repeated "categories" key overwrites the earlier value, so the last one
                    // wins.
                    categories = resolvedValue
                }
                else -> {
                }
            }
        }
        reader.endObject()
        return Data(categories = categories ?: throw Util.missingProperty("categories",
            "categories", reader))
    }

    override fun toJson(writer: JsonWriter, value_: Data?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categories")
        this.listOfCategoryAdapter.toJson(writer, value_.categories)
        writer.endObject()
    }
}
