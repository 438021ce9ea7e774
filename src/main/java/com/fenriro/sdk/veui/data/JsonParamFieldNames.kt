/*
 * Converts parts of an editing session between domain objects and org.json values, with one nested
 * object per session section. Each section pairs a writer that builds a JSONObject or JSONArray
 * with a reader that turns it back into a domain object. Most readers wrap parsing in runCatching,
 * so a missing key, wrong type, or unknown enum or class name yields null instead of throwing. KEY
 * names where a section sits in the session object, and the private FIELD constants name the keys
 * inside it. Camera recordings differ: they form a JSONArray that callers grow, shrink and scan in
 * place.
 */
package com.fenriro.sdk.veui.data

import android.net.Uri
import com.fenriro.sdk.core.AspectRatio
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.core.domain.SerializableCameraRecording
import com.fenriro.sdk.core.domain.SerializableCameraTrackParams
import com.fenriro.sdk.core.domain.VideoSourceType
import com.fenriro.sdk.core.ext.mapOfPair
import com.fenriro.sdk.core.ui.ext.getFloat
import com.fenriro.sdk.core.ui.ext.getStringOrNull
import com.fenriro.sdk.veui.data.aspect.AspectSettings
import com.fenriro.sdk.veui.domain.SerializableColorParams
import com.fenriro.sdk.veui.domain.SerializableVideoParams
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

/**
 * JSON adapter constants which transforms camera session into the JSON string and vice-versa.
 */
internal object JsonParamFieldNames {

    /**
     * Stores the video sources plus a list of transitions; Editor below writes the same source
     * fields but no transitions.
     */
    object Trimmer {
        /**
         * Json key for [SerializableVideoParams] within session object.
         */
        const val KEY = "trimmer"

        private const val FIELD_SOURCES = "sources"
        private const val FIELD_SOURCE_URI = "uri"
        private const val FIELD_SOURCE_FROM_MS = "from"
        private const val FIELD_SOURCES_TO_MS = "to"
        private const val FIELD_DURATION_MS = "duration"
        private const val FIELD_SOURCES_ROTATION = "rotation"
        private const val FIELD_SOURCES_TYPE = "type"

        private const val FIELD_TRANSITIONS = "transitions"

        /**
         * The JSONObject(Map) constructor wraps the arrays, so sources become a JSONArray of
         * objects built from the maps returned by toJsonObject, and transitions become a JSONArray
         * that the reader reads back with getString.
         */
        fun createTrimmerSessionJsonObject(params: SerializableVideoParams) = JSONObject(
            mapOf(
                FIELD_SOURCES to params.sources.map(::toJsonObject).toTypedArray(),
                JsonParamFieldNames.Trimmer.FIELD_TRANSITIONS to params.transitions.toTypedArray()
            )
        )

        /**
         * Returns null if either array is absent, a source lacks any field, a number is not a
         * long, or a rotation or type string matches no enum constant; one bad source discards the
         * whole result rather than being skipped.
         */
        fun extractTrimmerSessionFromJson(trimmerJsonObject: JSONObject): SerializableVideoParams? {
            return runCatching {
                SerializableVideoParams(
                    sources = buildList {
                        with(trimmerJsonObject.getJSONArray(FIELD_SOURCES)) {
                            for (i in 0 until length()) {
                                val jsonObject = getJSONObject(i)
                                add(
                                    SerializableVideoParams.SerializableVideoSourceParams(
                                        sourceUri = Uri.parse(
                                            jsonObject.getString(FIELD_SOURCE_URI)
                                                .replace("\\", "")
                                        ),
                                        fromPositionMs = jsonObject.getLong(FIELD_SOURCE_FROM_MS),
                                        toPositionMs = jsonObject.getLong(FIELD_SOURCES_TO_MS),
                                        durationMs = jsonObject.getLong(FIELD_DURATION_MS),
                                        rotation = Rotation.valueOf(jsonObject.getString(FIELD_SOURCES_ROTATION)),
                                        type = VideoSourceType.valueOf(jsonObject.getString(FIELD_SOURCES_TYPE))
                                    )
                                )
                            }
                        }
                    },
                    transitions = buildList {
                        // Transitions are required here: a session object without this array makes
                        // the whole extraction null, even when every source parses.
                        with(trimmerJsonObject.getJSONArray(JsonParamFieldNames.Trimmer.FIELD_TRANSITIONS)) {
                            for (i in 0 until length()) {
                                add(getString(i))
                            }
                        }
                    }
                )
            }.getOrNull()
        }

        /**
         * Returns a plain map that the caller's JSONObject constructor wraps; rotation and type
         * are written by enum name to match valueOf in the reader, so renaming a constant makes
         * sessions saved before the rename unreadable.
         */
        private fun toJsonObject(source: SerializableVideoParams.SerializableVideoSourceParams) = mapOf(
            FIELD_SOURCE_URI to source.sourceUri.toString(),
            FIELD_SOURCE_FROM_MS to source.fromPositionMs,
            FIELD_SOURCES_TO_MS to source.toPositionMs,
            FIELD_DURATION_MS to source.durationMs,
            FIELD_SOURCES_ROTATION to source.rotation.name,
            FIELD_SOURCES_TYPE to source.type.name
        )
    }

    /**
     * Same source layout as Trimmer, but nothing is written for transitions and the reader always
     * restores an empty transitions list.
     */
    object Editor {
        /**
         * Json key for [SerializableVideoParams] within session object.
         */
        const val KEY = "editor"

        private const val FIELD_SOURCES = "sources"
        private const val FIELD_SOURCE_URI = "uri"
        private const val FIELD_SOURCE_FROM_MS = "from"
        private const val FIELD_SOURCES_TO_MS = "to"
        private const val FIELD_DURATION_MS = "duration"
        private const val FIELD_SOURCES_ROTATION = "rotation"
        private const val FIELD_SOURCES_TYPE = "type"

        fun createEditorSessionJsonObject(params: SerializableVideoParams) = JSONObject(
            mapOf(
                FIELD_SOURCES to params.sources.map(::toJsonObject).toTypedArray()
            )
        )

        /**
         * Returns null for the same source failures as the Trimmer reader; a transitions array
         * present in the object is ignored.
         */
        fun extractEditorSessionFromJson(editorJsonObject: JSONObject): SerializableVideoParams? {
            return runCatching {
                SerializableVideoParams(
                    sources = buildList {
                        with(editorJsonObject.getJSONArray(FIELD_SOURCES)) {
                            for (i in 0 until length()) {
                                val jsonObject = getJSONObject(i)
                                add(
                                    SerializableVideoParams.SerializableVideoSourceParams(
                                        sourceUri = Uri.parse(
                                            jsonObject.getString(FIELD_SOURCE_URI)
                                                .replace("\\", "")
                                        ),
                                        fromPositionMs = jsonObject.getLong(FIELD_SOURCE_FROM_MS),
                                        toPositionMs = jsonObject.getLong(FIELD_SOURCES_TO_MS),
                                        durationMs = jsonObject.getLong(FIELD_DURATION_MS),
                                        rotation = Rotation.valueOf(jsonObject.getString(FIELD_SOURCES_ROTATION)),
                                        type = VideoSourceType.valueOf(jsonObject.getString(FIELD_SOURCES_TYPE))
                                    )
                                )
                            }
                        }
                    },
                    transitions = emptyList()
                )
            }.getOrNull()
        }

        private fun toJsonObject(source: SerializableVideoParams.SerializableVideoSourceParams) = mapOf(
            FIELD_SOURCE_URI to source.sourceUri.toString(),
            FIELD_SOURCE_FROM_MS to source.fromPositionMs,
            FIELD_SOURCES_TO_MS to source.toPositionMs,
            FIELD_DURATION_MS to source.durationMs,
            FIELD_SOURCES_ROTATION to source.rotation.name,
            FIELD_SOURCES_TYPE to source.type.name
        )
    }

    object Aspect {
        /**
         * Json key for [AspectSettings] within session object.
         */
        const val KEY = "aspect"

        private const val FIELD_ASPECT = "aspect"
        private const val FIELD_CLASS_NAME = "class_name"

        /**
         * For a null aspect the object is empty, so extractAspectFromJson later returns null
         * because the class name is missing.
         */
        fun createAspectJsonObject(
            aspect: AspectSettings?
        ) = JSONObject(
            if (aspect != null) {
                // Stores the numeric ratio and the runtime class name of the settings, so the
                // reader can rebuild the same subclass by reflection.
                mapOf(
                    FIELD_ASPECT to aspect.aspectRatio.aspect,
                    FIELD_CLASS_NAME to aspect::class.java.name
                )
            } else {
                emptyMap()
            }
        )

        /**
         * Tries three sources in order: the Kotlin object instance of the named class, then a
         * constructor taking AspectRatio fed from the stored number, then a no-argument
         * constructor. An unknown class, missing field, throwing constructor, or result that is
         * not AspectSettings all give null. For an object subclass the stored number is ignored.
         */
        fun extractAspectFromJson(jsonObject: JSONObject) = runCatching {
            val clazz = Class.forName(jsonObject.getString(FIELD_CLASS_NAME)).kotlin
            // The constructor is chosen by its first parameter only; if it takes more parameters,
            // call with one argument throws, and the result is null without falling through to the
            // no-argument constructor.
            clazz.objectInstance ?: clazz.constructors.firstOrNull {
                it.parameters.firstOrNull()?.type?.classifier == AspectRatio::class
            }?.call(AspectRatio(jsonObject.getDouble(FIELD_ASPECT)))
            ?: clazz.constructors.firstOrNull {
                it.parameters.isEmpty()
            }?.call()
        }.getOrNull() as? AspectSettings
    }

    object VideoVolume {
        /**
         * Json key for video volume value
         */
        const val KEY = "volume"

        private const val FIELD_VOLUME = "volume"

        fun createJsonObject(
            volume: Float
        ) = JSONObject(mapOf(FIELD_VOLUME to volume))

        /**
         * Any exception from reading the field yields null, not only a missing key, so callers
         * cannot tell an absent volume from an unreadable one.
         */
        fun extractFromJson(jsonObject: JSONObject) = runCatching {
            // [null] here means we a haven't volume in json
            jsonObject.getFloat(FIELD_VOLUME)
        }.getOrNull()
    }

    object Color {
        /**
         * Json key for [SerializableColorParams] within session object.
         */
        const val KEY = "colorOnVideo"

        private const val FIELD_TITLE = "title"

        fun createColorJsonObject(
            color: SerializableColorParams
        ) = JSONObject(
            mapOfPair(
                key = FIELD_TITLE,
                value = color.title
            )
        )

        /**
         * Only the title is persisted; a missing title gives null.
         */
        fun extractColorFromJson(jsonObject: JSONObject) = runCatching {
            SerializableColorParams(
                title = jsonObject.getString(FIELD_TITLE),
            )
        }.getOrNull()
    }

    object CameraTrack {
        /**
         * Json key for [SerializableCameraTrackParams] within session object.
         */
        const val KEY = "cameraTrack"

        private const val FIELD_ID = "id"
        private const val FIELD_URI = "localUri"
        private const val FIELD_TITLE = "title"
        private const val FIELD_ARTIST = "artist"

        /**
         * The id and local URI are stored as strings and rebuilt with UUID.fromString and
         * Uri.parse in the reader.
         */
        fun createCameraTrackObject(
            trackData: SerializableCameraTrackParams
        ) = JSONObject(
            mapOf(
                FIELD_ID to trackData.id.toString(),
                FIELD_TITLE to trackData.title,
                FIELD_ARTIST to trackData.artist,
                FIELD_URI to trackData.localUri.toString()
            )
        )

        /**
         * Id, title and URI are required, and a malformed UUID also gives null; the artist is read
         * with getStringOrNull.
         */
        fun extractCameraTrackFromJson(
            jsonObject: JSONObject
        ) = runCatching {
            SerializableCameraTrackParams(
                id = UUID.fromString(jsonObject.getString(FIELD_ID)),
                title = jsonObject.getString(FIELD_TITLE),
                artist = jsonObject.getStringOrNull(FIELD_ARTIST),
                localUri = Uri.parse(jsonObject.getString(FIELD_URI))
            )
        }.getOrNull()
    }

    /**
     * Unlike the other sections, KEY holds an array, with one object per recording holding its URI
     * and effects.
     */
    object CameraRecordings {
        /**
         * Json key for a list of [SerializableCameraRecording] within session object.
         */
        const val KEY = "cameraRecordings"

        private const val FIELD_RECORDING_URI = "uri"
        private const val FIELD_EFFECTS = "effects"

        fun createCameraRecordingsJsonArray(
            params: SerializableCameraRecording
        ) = JSONArray(listOf(toJsonObject(params)))

        /**
         * Appends to the given array in place and returns that same array, since JSONArray.put
         * returns the receiver.
         */
        fun addCameraRecordingToJsonArray(
            recordings: JSONArray,
            params: SerializableCameraRecording
        ) = recordings.put(toJsonObject(params))

        /**
         * Mutates and returns the passed array, removing only the first element whose URI equals
         * the argument; with no match the array is unchanged.
         */
        fun removeCameraRecordingFromJsonArray(
            recordings: JSONArray,
            uri: String
        ): JSONArray {
            for (i in 0 until recordings.length()) {
                if (recordings.getJSONObject(i).optString(FIELD_RECORDING_URI) == uri) {
                    recordings.remove(i)
                    // Stopping after the removal is needed because remove shifts later elements
                    // down and shortens the array, so continuing would skip the element that moved
                    // into index i.
                    break
                }
            }
            return recordings
        }

        /**
         * Flattens the effects of all recordings in array order, keeping duplicates. A recording
         * without an effects array is skipped, and an element that is not an object throws
         * JSONException.
         */
        @Throws(JSONException::class)
        fun getCameraEffects(
            recordings: JSONArray
        ) : List<String> = buildList {
            for (i in 0 until recordings.length()) {
                val recordingObject = recordings.getJSONObject(i)
                val effectsArray = recordingObject.optJSONArray(FIELD_EFFECTS)
                if (effectsArray != null) {
                    for (j in 0 until effectsArray.length()) {
                        add(effectsArray.getString(j))
                    }
                }
            }
        }

        /**
         * getCameraEffects reads the effects back only when they were stored as a JSON array; a
         * value of any other form is skipped there.
         */
        private fun toJsonObject(recording: SerializableCameraRecording) = JSONObject(
            mapOf(
                FIELD_RECORDING_URI to recording.uri,
                FIELD_EFFECTS to recording.effects
            )
        )
    }

    object EntryPoint {
        /**
         * Json key for the entry point name within session object.
         */
        const val KEY = "entryPoint"

        private const val FIELD_ENTRY_POINT = "name"

        fun createEntryPointJsonObject(entryPoint: String) = JSONObject(
            mapOfPair(
                key = FIELD_ENTRY_POINT,
                value = entryPoint
            )
        )

        /**
         * Returns the stored name, or null when the name key is absent.
         */
        fun extractEntryPointFromJson(jsonObject: JSONObject) = runCatching {
            jsonObject.getString(FIELD_ENTRY_POINT)
        }.getOrNull()
    }
}
