/*
 * Moshi adapter for Category: fromJson collects the four fields in any order into nullable locals,
 * skipping unknown keys, then builds the object only once all are present; toJson writes them back
 * in a fixed order under the same JSON names. The nested groups list is delegated to the adapter
 * Moshi supplies for List<Group>.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/* ktlint-disable */

internal class CategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Category>() {
  /**
   * Position here is the index selectName returns: category_id=0, name=1, playlist=2, groups=3;
   * reordering the names requires changing the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("category_id", "name", "playlist",
      "groups")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "categoryId")

  /**
   * Shared by both name and playlist, since each is a non-null String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val listOfGroupAdapter: JsonAdapter<List<Group>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Group::class.java), emptySet(),
      "groups")

  /**
   * 30 = 21 for "GeneratedJsonAdapter(" + 8 for "Category" + 1 for ")".
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Category").append(')') }

  override fun fromJson(reader: JsonReader): Category {
    var categoryId: Int? = null
    var name: String? = null
    var playlist: String? = null
    var groups: List<Group>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Example: {"name":"Ambient","category_id":3,...} hits branch 1 then 0; an explicit null
        // for any key throws here rather than at construction.
        0 -> categoryId = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("categoryId", "category_id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("name", "name", reader)
        2 -> playlist = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("playlist", "playlist", reader)
        3 -> groups = listOfGroupAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("groups", "groups", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key is reported naming both the Kotlin property and the JSON key; a duplicate key
    // keeps only its last value.
    return Category(
        categoryId = categoryId ?: throw Util.missingProperty("categoryId", "category_id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        playlist = playlist ?: throw Util.missingProperty("playlist", "playlist", reader),
        groups = groups ?: throw Util.missingProperty("groups", "groups", reader)
    )
  }

  /**
   * Always emits all four keys, in declaration order, regardless of the order they were read in.
   */
  override fun toJson(writer: JsonWriter, value_: Category?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("category_id")
    intAdapter.toJson(writer, value_.categoryId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("playlist")
    stringAdapter.toJson(writer, value_.playlist)
    writer.name("groups")
    listOfGroupAdapter.toJson(writer, value_.groups)
    writer.endObject()
  }
}
