/*
 * Converts a current index plus a list of drafts to and from JSON. Each draft is stored as a flat
 * object, and its parent is kept only as the parent's creation timestamp. Reading back therefore
 * takes two passes: first build every draft keyed by creation timestamp, then replace each one
 * with a copy linked to its parent. Any failure while parsing yields index -1 and an empty list.
 */
package com.fenriro.sdk.ve.flow.session

import android.net.Uri
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.core.data.Draft
import com.fenriro.sdk.core.ui.ext.getLongOrNull
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class SerializableDrafts(
    val currentIndex: Int,
    val available: List<Draft>,
) {
    companion object {
        private const val FIELD_CURRENT_INDEX = "current"
        private const val ARRAY_AVAILABLE_DRAFTS = "available"
        private const val FIELD_DRAFT_SAME_DAY_INDEX = "sameDayIndex"
        private const val FIELD_DRAFT_PREVIEW_URI = "preview"
        private const val FIELD_DRAFT_PREVIEW_ROTATION = "preview_rotation"
        private const val FIELD_DRAFT_CREATION_MS = "created_at"
        private const val FIELD_DRAFT_DIR = "dir"
        private const val FIELD_DRAFT_DURATION_MS = "duration"
        private const val FIELD_DRAFT_PARENT_CREATION_MS = "parent"


        /**
         * The parent is written only as its creation timestamp, which getDraft ignores and
         * fromJson resolves in its second pass.
         */
        private fun createDraftObject(draft: Draft): JSONObject {
            return mapOf(
                FIELD_DRAFT_SAME_DAY_INDEX to draft.sameDayIndex,
                FIELD_DRAFT_PREVIEW_URI to draft.preview.uri.toString(),
                FIELD_DRAFT_PREVIEW_ROTATION to draft.preview.rotation.name,
                FIELD_DRAFT_CREATION_MS to draft.creationTimestampMs,
                FIELD_DRAFT_DIR to draft.dir.absolutePath,
                FIELD_DRAFT_DURATION_MS to draft.durationMs,
                FIELD_DRAFT_PARENT_CREATION_MS to draft.parent?.creationTimestampMs,
            ).let { JSONObject(it) }
        }

        /**
         * Always returns a draft with no parent. Rotation falls back to ROTATION_0 when absent.
         * Every other missing field, or an unknown rotation name, throws, and fromJson's
         * runCatching absorbs the error.
         */
        private fun getDraft(jsonObject: JSONObject): Draft {
            val sameDayIndex = jsonObject.getInt(FIELD_DRAFT_SAME_DAY_INDEX)
            val previewUri = jsonObject.getString(FIELD_DRAFT_PREVIEW_URI).let { Uri.parse(it) }
            val previewRotation =
                jsonObject.optString(FIELD_DRAFT_PREVIEW_ROTATION, Rotation.ROTATION_0.name)
                    .let { Rotation.valueOf(it) }
            val createAtMs = jsonObject.getLong(FIELD_DRAFT_CREATION_MS)
            val dir = jsonObject.getString(FIELD_DRAFT_DIR).let { File(it) }
            val durationMs = jsonObject.getLong(FIELD_DRAFT_DURATION_MS)
            return Draft(
                sameDayIndex = sameDayIndex,
                creationTimestampMs = createAtMs,
                preview = Draft.Preview(uri = previewUri, rotation = previewRotation),
                dir = dir,
                durationMs = durationMs,
                parent = null,
            )
        }

        fun fromJson(json: JSONObject): SerializableDrafts {
            // Any exception in the block, from a missing field to a bad rotation, replaces the
            // whole result with (-1, empty list).
            return kotlin.runCatching {
                val draftsById = mutableMapOf<Long, Draft>()
                val availableDraftsJsonArray = json.getJSONArray(ARRAY_AVAILABLE_DRAFTS)
                with(availableDraftsJsonArray) {
                    for (i in 0 until length()) {
                        val draftJsonObject = getJSONObject(i)
                        val draft = getDraft(draftJsonObject)
                        // The creation timestamp acts as the id. A later draft with the same
                        // timestamp replaces the earlier one but keeps the earlier one's place in
                        // the map.
                        draftsById[draft.creationTimestampMs] = draft
                    }
                }

                // Second pass links every draft to its parent once all drafts are known
                with(availableDraftsJsonArray) {
                    for (i in 0 until length()) {
                        val draftJsonObject = getJSONObject(i)
                        val draftId = draftJsonObject.getLong(FIELD_DRAFT_CREATION_MS)
                        val parentId = draftJsonObject.getLongOrNull(FIELD_DRAFT_PARENT_CREATION_MS)
                        // getValue cannot miss, because the first pass stored every id. A parent
                        // timestamp not found in the array gives a null parent. The parent linked
                        // is the map entry at this moment, so a parent listed later in the array
                        // is linked before its own parent is set.
                        val draft = draftsById.getValue(draftId).copy(
                            parent = parentId?.let { draftsById[parentId] }
                        )
                        draftsById[draftId] = draft
                    }
                }

                // Read after the drafts. If it is missing, the whole parse fails.
                val current = json.getInt(FIELD_CURRENT_INDEX)

                // The map keeps insertion order, so drafts come back in array order with duplicate
                // timestamps collapsed.
                SerializableDrafts(current, draftsById.values.toList())
            }.getOrElse { SerializableDrafts(-1, emptyList()) }
        }

        /**
         * Writes the same fields that fromJson reads. Parent links are flattened to timestamps, so
         * the round trip relies on each parent also being in the available list.
         */
        fun toJson(drafts: SerializableDrafts): JSONObject {
            return mapOf(
                FIELD_CURRENT_INDEX to drafts.currentIndex,
                ARRAY_AVAILABLE_DRAFTS to JSONArray().apply {
                    drafts.available.forEach { draft ->
                        put(createDraftObject(draft))
                    }
                }
            ).let { JSONObject(it) }
        }

    }
}
