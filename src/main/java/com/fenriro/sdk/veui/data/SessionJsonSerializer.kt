/*
 * Keeps an editing session's state in one JSON object stored in a file, with one top-level key per
 * concern: trimmer, editor, aspect, volume, entry point, effects, camera recordings and camera
 * track. Each write goes through invokeSynchronized, which takes a single-permit semaphore, parses
 * the whole file (or starts from an empty object), lets a block change some keys and rewrites the
 * entire file, so keys a call does not touch are kept. Each read takes the same semaphore only
 * while parsing, then maps one key through the JsonParamFieldNames or SerializableObjectEffect
 * helpers. Write failures are logged instead of thrown, and reads fall back to null, empty lists
 * or defaults.
 */
package com.fenriro.sdk.veui.data

import android.util.Log

import com.fenriro.sdk.core.domain.SerializableCameraRecording
import com.fenriro.sdk.core.domain.SerializableCameraTrackParams
import com.fenriro.sdk.core.ui.ext.tryToWriteBytes
import com.fenriro.sdk.veui.data.aspect.AspectSettings
import com.fenriro.sdk.veui.domain.SerializableColorParams
import com.fenriro.sdk.veui.domain.SerializableEffectParams
import com.fenriro.sdk.veui.domain.SerializableMusicEffectParams
import com.fenriro.sdk.veui.domain.SerializableObjectEffectParams
import com.fenriro.sdk.veui.domain.SerializableTimedEffectParams
import com.fenriro.sdk.veui.domain.SerializableVideoParams

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.charset.StandardCharsets
import java.util.concurrent.Semaphore

/**
 * Singleton which allows serialize session parameters to json file
 */
object SessionJsonSerializer {

    /**
     * Tag passed to every Log call in this object.
     */
    const val TAG = "SessionJsonSerializer"
    /**
     * One permit is shared by every file, so operations on different session files also wait for
     * each other. The semaphore is not reentrant: calling any public method of this object from
     * inside an invokeSynchronized block or a data builder would block forever.
     */
    private val jsonFileSemaphore = Semaphore(1)

    /**
     * Replaces exactly one top-level key with the given value and rewrites the file; all other
     * keys pass through unchanged.
     */
    private fun syncSerialize(dest: File, key: String, value: Any?) {
        invokeSynchronized(dest) { json ->
            json.putValue(key, value)
            writeIntoFile(dest, json)
        }
    }

    /**
     * Overloaded by parameter type; this overload stores the video volume under "volume", the key
     * that deserializeEditorEffects reads back.
     */
    fun serialize(dest: File, videoVolume: Float) {
        syncSerialize(dest, "volume", JsonParamFieldNames.VideoVolume.createJsonObject(videoVolume))
    }

    fun serializeTrimmerSession(dest: File, trimmerParams: SerializableVideoParams) {
        syncSerialize(dest, "trimmer", JsonParamFieldNames.Trimmer.createTrimmerSessionJsonObject(trimmerParams))
    }

    fun serializeEditorSession(dest: File, editorParams: SerializableVideoParams) {
        syncSerialize(dest, "editor", JsonParamFieldNames.Editor.createEditorSessionJsonObject(editorParams))
    }

    fun serializeEntryPoint(dest: File, entryPoint: String) {
        syncSerialize(dest, "entryPoint", JsonParamFieldNames.EntryPoint.createEntryPointJsonObject(entryPoint))
    }

    /**
     * Returns null when there is no "entryPoint" object, including when the file is missing or
     * empty, because the parse then yields an empty object.
     */
    fun deserializeEntryPoint(source: File): String? = source.syncConvertToJsonObject()
        .optJSONObject("entryPoint")
        ?.let { JsonParamFieldNames.EntryPoint.extractEntryPointFromJson(it) }

    fun serialize(dest: File, aspect: AspectSettings?) {
        syncSerialize(dest, "aspect", JsonParamFieldNames.Aspect.createAspectJsonObject(aspect))
    }

    fun deserializeAspect(source: File): AspectSettings? = source.syncConvertToJsonObject()
        .optJSONObject("aspect")
        ?.let { JsonParamFieldNames.Aspect.extractAspectFromJson(it) }

    /**
     * The builder runs while the semaphore is held, so the data is produced and written in the
     * same critical section. Every effect array is rewritten from the builder's data, but
     * colorOnVideo is written only when color is non-null, so a null color keeps the previously
     * stored color.
     */
    fun serializeEditorEffects(dest: File, dataBuilder: () -> SerializedEditorEffects) {
        invokeSynchronized(dest) { json ->
            val data = dataBuilder()
            // put color effect first
            data.color?.let {
                json.putValue("colorOnVideo", JsonParamFieldNames.Color.createColorJsonObject(it))
            }
            // put video volume
            json.putValue("volume", JsonParamFieldNames.VideoVolume.createJsonObject(data.videoVolume))
            // put all music effects
            json.putTypedEffect<SerializableMusicEffectParams>(
                data.musicEffects,
                "musicOnVideo",
                SerializableObjectEffect.Music::createMusicEffectJsonObject
            )
            // put all texts, gifs and pixelate effects
            json.putTypedEffect<SerializableObjectEffectParams.Text>(
                data.objectEffects,
                "textOnVideo",
                SerializableObjectEffect.Text::createTextEffectJsonObject
            )
            // The same objectEffects list feeds all three object keys; filterIsInstance routes
            // each element to the array for its subtype.
            json.putTypedEffect<SerializableObjectEffectParams.Sticker>(
                data.objectEffects,
                "gifOnVideo",
                SerializableObjectEffect.Sticker::createStickerEffectJsonObject
            )
            json.putTypedEffect<SerializableObjectEffectParams.Pixelate>(
                data.objectEffects,
                "pixelateOnVideo",
                SerializableObjectEffect.Pixelate::createPixelateEffectJsonObject
            )
            // Timed effects go into "timedEffectsOnVideo" here and come back as visualEffects in
            // deserializeEditorEffects.
            json.putTypedEffect<SerializableTimedEffectParams>(
                data.visualEffects,
                "timedEffectsOnVideo",
                SerializableObjectEffect.TimedEffect::createTimedEffectJsonObject
            )

            writeIntoFile(dest, json)
        }
    }

    /**
     * Null when no color has ever been stored or the file cannot be parsed.
     */
    fun deserializeColorEffect(source: File): SerializableColorParams? = source.syncConvertToJsonObject()
        .optJSONObject("colorOnVideo")
        ?.let { JsonParamFieldNames.Color.extractColorFromJson(it) }

    /**
     * Replaces only "musicOnVideo"; an empty iterable writes an empty array, which clears the
     * stored music.
     */
    fun serializeMusicEffects(dest: File, effects: Iterable<SerializableMusicEffectParams>) {
        invokeSynchronized(dest) { json ->
            // put all music effects
            json.putTypedEffect<SerializableMusicEffectParams>(
                effects,
                "musicOnVideo",
                SerializableObjectEffect.Music::createMusicEffectJsonObject
            )
            writeIntoFile(dest, json)
        }
    }

    /**
     * Same as the overload above, but the effects are built while the semaphore is held.
     */
    fun serializeMusicEffects(dest: File, effectsBuilder: () -> Iterable<SerializableMusicEffectParams>) {
        invokeSynchronized(dest) { json ->
            val effects = effectsBuilder()
            // put all music effects
            json.putTypedEffect<SerializableMusicEffectParams>(
                effects,
                "musicOnVideo",
                SerializableObjectEffect.Music::createMusicEffectJsonObject
            )
            writeIntoFile(dest, json)
        }
    }

    /**
     * Serialize all object effects into json file.
     * Replaces the stored text, gif and pixelate effects with the given ones.
     */
    fun serializeObjectEffects(dest: File, effects: Iterable<SerializableObjectEffectParams>) {
        // The music and timed-effect arrays are left untouched. Each of the three object keys is
        // rewritten even when the input has none of that subtype, so such a key ends up as an
        // empty array.
        invokeSynchronized(dest) { json ->
            json.putTypedEffect<SerializableObjectEffectParams.Text>(
                effects,
                "textOnVideo",
                SerializableObjectEffect.Text::createTextEffectJsonObject
            )
            json.putTypedEffect<SerializableObjectEffectParams.Sticker>(
                effects,
                "gifOnVideo",
                SerializableObjectEffect.Sticker::createStickerEffectJsonObject
            )
            json.putTypedEffect<SerializableObjectEffectParams.Pixelate>(
                effects,
                "pixelateOnVideo",
                SerializableObjectEffect.Pixelate::createPixelateEffectJsonObject
            )
            writeIntoFile(dest, json)
        }
    }

    /**
     * Does not remove any existing object effects, just adds or replaces the effect by its uuid.
     */
    fun serializeObjectEffect(dest: File, effect: SerializableObjectEffectParams) {
        // Reads the stored array for the effect's subtype, swaps or appends the entry in memory
        // and rewrites only that array.
        invokeSynchronized(dest) { json ->
            when (effect) {
                is SerializableObjectEffectParams.Text -> json.updateObjectEffect<SerializableObjectEffectParams.Text>(
                    effect,
                    "textOnVideo",
                    SerializableObjectEffect.Text::createTextEffectJsonObject,
                    SerializableObjectEffect.Text::extractTextEffects
                )
                is SerializableObjectEffectParams.Sticker -> json.updateObjectEffect<SerializableObjectEffectParams.Sticker>(
                    effect,
                    "gifOnVideo",
                    SerializableObjectEffect.Sticker::createStickerEffectJsonObject,
                    SerializableObjectEffect.Sticker::extractStickerEffects
                )
                is SerializableObjectEffectParams.Pixelate -> json.updateObjectEffect<SerializableObjectEffectParams.Pixelate>(
                    effect,
                    "pixelateOnVideo",
                    SerializableObjectEffect.Pixelate::createPixelateEffectJsonObject,
                    SerializableObjectEffect.Pixelate::extractPixelateEffects
                )
                else -> Unit
            }
            // Runs for the else branch too, so an effect of another subtype still rewrites the
            // file with its content unchanged.
            writeIntoFile(dest, json)
        }
    }

    /**
     * The result is ordered text, sticker, music, timed, pixelate, and a missing array adds
     * nothing.
     */
    fun deserializeTypedEffects(source: File): List<SerializableEffectParams> {
        val json = source.syncConvertToJsonObject()
        val textEffects = SerializableObjectEffect.Text.extractTextEffects(json.optJSONArray("textOnVideo") ?: JSONArray())
        val stickerEffects = SerializableObjectEffect.Sticker.extractStickerEffects(json.optJSONArray("gifOnVideo") ?: JSONArray())
        val musicEffects = SerializableObjectEffect.Music.extractMusicEffects(json.optJSONArray("musicOnVideo") ?: JSONArray())
        val timedEffects = SerializableObjectEffect.TimedEffect.extractTimedEffects(json.optJSONArray("timedEffectsOnVideo") ?: JSONArray())
        val pixelateEffects = SerializableObjectEffect.Pixelate.extractPixelateEffects(json.optJSONArray("pixelateOnVideo") ?: JSONArray())
        return textEffects
            .plus(stickerEffects)
            .plus(musicEffects)
            .plus(timedEffects)
            .plus(pixelateEffects)
    }

    fun deserializePixelateEffects(source: File): List<SerializableObjectEffectParams.Pixelate> {
        val array = source.syncConvertToJsonObject().optJSONArray("pixelateOnVideo")
        return SerializableObjectEffect.Pixelate.extractPixelateEffects(array ?: JSONArray())
    }

    fun deserializeMusicEffects(source: File): List<SerializableMusicEffectParams> {
        val array = source.syncConvertToJsonObject().optJSONArray("musicOnVideo")
        return SerializableObjectEffect.Music.extractMusicEffects(array ?: JSONArray())
    }

    /**
     * Yields an empty list when "cameraRecordings" is absent, for example after
     * clearCameraRecordings.
     */
    @Throws(JSONException::class)
    fun deserializeCameraEffects(source: File): List<String> = source.syncConvertToJsonObject()
        .optJSONArray("cameraRecordings")
        ?.let { JsonParamFieldNames.CameraRecordings.getCameraEffects(it) } ?: emptyList()

    /**
     * Decodes everything that serializeEditorEffects writes, from a single parse.
     */
    fun deserializeEditorEffects(source: File): SerializedEditorEffects {
        val json = source.syncConvertToJsonObject()
        val colorJson = json.optJSONObject("colorOnVideo")
        val volumeJson = json.optJSONObject("volume")
        val textEffects = SerializableObjectEffect.Text.extractTextEffects(json.optJSONArray("textOnVideo") ?: JSONArray())
        val stickerEffects = SerializableObjectEffect.Sticker.extractStickerEffects(json.optJSONArray("gifOnVideo") ?: JSONArray())
        val pixelateEffects = SerializableObjectEffect.Pixelate.extractPixelateEffects(json.optJSONArray("pixelateOnVideo") ?: JSONArray())
        val musicEffects = SerializableObjectEffect.Music.extractMusicEffects(json.optJSONArray("musicOnVideo") ?: JSONArray())
        val timedEffects = SerializableObjectEffect.TimedEffect.extractTimedEffects(json.optJSONArray("timedEffectsOnVideo") ?: JSONArray())
        val colorEffect = colorJson?.let { JsonParamFieldNames.Color.extractColorFromJson(it) }
        // With no stored volume the value falls back to 1.0f.
        val videoVolume = volumeJson?.let { JsonParamFieldNames.VideoVolume.extractFromJson(it) } ?: 1.0f
        // The object effects keep the order text, sticker, pixelate. This differs from
        // deserializeTypedEffects, where music and timed effects sit between stickers and
        // pixelates.
        val objectEffects: List<SerializableObjectEffectParams> = textEffects
            .plus(stickerEffects)
            .plus(pixelateEffects)

        return SerializedEditorEffects(colorEffect, videoVolume, musicEffects, objectEffects, timedEffects)
    }

    /**
     * Only reads the file despite the parameter name.
     */
    fun deserializeTrimmerSession(dest: File): SerializableVideoParams? = dest.syncConvertToJsonObject()
        .optJSONObject("trimmer")
        ?.let { JsonParamFieldNames.Trimmer.extractTrimmerSessionFromJson(it) }

    fun deserializeEditorSession(dest: File): SerializableVideoParams? = dest.syncConvertToJsonObject()
        .optJSONObject("editor")
        ?.let { JsonParamFieldNames.Editor.extractEditorSessionFromJson(it) }

    /**
     * Adds the recording to the existing array, or starts a new one when none is stored. The key
     * is then set to whatever the helper returns.
     */
    fun serialize(dest: File, cameraRecording: SerializableCameraRecording) {
        invokeSynchronized(dest) { json ->
            val array = json.optJSONArray("cameraRecordings")
            val cameraRecordings = if (array != null) {
                JsonParamFieldNames.CameraRecordings.addCameraRecordingToJsonArray(array, cameraRecording)
            } else {
                JsonParamFieldNames.CameraRecordings.createCameraRecordingsJsonArray(cameraRecording)
            }
            json.putValue("cameraRecordings", cameraRecordings)
            writeIntoFile(dest, json)
        }
    }

    /**
     * When no recordings array is stored, nothing is written.
     */
    fun removeCameraRecording(dest: File, uri: String) {
        invokeSynchronized(dest) { json ->
            json.optJSONArray("cameraRecordings")?.let { array ->
                json.putValue(
                    "cameraRecordings",
                    JsonParamFieldNames.CameraRecordings.removeCameraRecordingFromJsonArray(array, uri)
                )
                writeIntoFile(dest, json)
            }
        }
    }

    /**
     * A null track removes the key, and the file is rewritten only if the key was actually
     * present.
     */
    fun serialize(dest: File, trackData: SerializableCameraTrackParams?) {
        invokeSynchronized(dest) { json ->
            if (trackData == null) {
                if (json.has("cameraTrack")) {
                    json.remove("cameraTrack")
                    writeIntoFile(dest, json)
                }
            } else {
                json.putValue("cameraTrack", JsonParamFieldNames.CameraTrack.createCameraTrackObject(trackData))
                writeIntoFile(dest, json)
            }
        }
    }

    fun deserializeCameraTrack(source: File): SerializableCameraTrackParams? = source.syncConvertToJsonObject()
        .optJSONObject("cameraTrack")
        ?.let { JsonParamFieldNames.CameraTrack.extractCameraTrackFromJson(it) }

    /**
     * In org.json, putting a null value removes the key, so this deletes "cameraRecordings"
     * instead of storing JSON null.
     */
    fun clearCameraRecordings(dest: File) {
        invokeSynchronized(dest) { json ->
            json.putValue("cameraRecordings", null)
            writeIntoFile(dest, json)
        }
    }

    fun serializeTimedEffects(dest: File, effects: Iterable<SerializableTimedEffectParams>) {
        invokeSynchronized(dest) { json ->
            json.putTypedEffect<SerializableTimedEffectParams>(
                effects,
                "timedEffectsOnVideo",
                SerializableObjectEffect.TimedEffect::createTimedEffectJsonObject
            )
            writeIntoFile(dest, json)
        }
    }

    /**
     * The file is rewritten even when there was no trimmer key to remove.
     */
    fun clearTrimmerSession(dest: File) {
        invokeSynchronized(dest) { json ->
            json.remove("trimmer")
            writeIntoFile(dest, json)
        }
    }

    /**
     * In-memory form of the editor-effect keys, passed to serializeEditorEffects through its
     * builder and returned by deserializeEditorEffects.
     */
    data class SerializedEditorEffects(
        val color: SerializableColorParams?,
        val videoVolume: Float,
        val musicEffects: List<SerializableMusicEffectParams>,
        val objectEffects: List<SerializableObjectEffectParams>,
        val visualEffects: List<SerializableTimedEffectParams>
    )

    /**
     * Should be used for all json operations. Exceptions thrown while handling the json are logged.
     *
     * @param block will be executed on current thread while [jsonFileSemaphore] is held.
     */
    private fun invokeSynchronized(file: File, block: (JSONObject) -> Unit) = try {
        /**
         * acquire sits inside the outer try, so an interruption while waiting is logged, and
         * release is skipped because no permit was taken.
         */
        jsonFileSemaphore.acquire()
        try {
            // The block gets a freshly parsed object on each call, so changes are never cached
            // between calls.
            block(file.convertToJsonObject())
        } finally {
            // Releasing in finally frees the permit even when the block throws. The exception then
            // reaches the outer catch and is only logged.
            jsonFileSemaphore.release()
        }
    } catch (e: Exception) {
        Log.w(TAG, e)
    }

    private inline fun <reified T> JSONObject.putTypedEffect(
        items: Iterable<SerializableEffectParams>,
        jsonField: String,
        crossinline jsonObjectCreator: (T) -> JSONObject
    ) {
        // The key is always replaced by a new array, and items of other types are dropped. For
        // example, [Text a, Sticker b, Text c] with T = Text stores an array of a and c.
        val array = JSONArray()
        items.filterIsInstance<T>().forEach { array.put(jsonObjectCreator(it)) }
        put(jsonField, array)
    }

    /**
     * This method does not thread-safe.
     */
    private inline fun <reified T : SerializableObjectEffectParams> JSONObject.updateObjectEffect(
        newRecord: T,
        jsonField: String,
        crossinline jsonObjectCreator: (T) -> JSONObject,
        deserializer: (JSONArray) -> List<T>
    ) {
        // Example: stored uuids [1, 2]. A record with uuid 2 replaces index 1 and the count stays
        // 2; uuid 3 is appended and the count becomes 3. Only the first matching entry is
        // replaced.
        val params = deserializer(optJSONArray(jsonField) ?: JSONArray()).toMutableList()
        // replace item with the same id or add
        params.withIndex().find { it.value.uuid == newRecord.uuid }?.let {
            params[it.index] = newRecord
        } ?: params.add(newRecord)
        // The whole array is re-encoded, so every existing entry goes through the deserializer and
        // the creator again.
        putTypedEffect(params, jsonField, jsonObjectCreator)
    }

    /**
     * Every keyed write goes through this wrapper.
     */
    private fun JSONObject.putValue(key: String, value: Any?) {
        put(key, value)
    }

    /**
     * Truncates [dest] and writes [jsonObject] into it.
     */
    private fun writeIntoFile(dest: File, jsonObject: JSONObject) {
        try {
            // Mode "rw" creates the file if it is missing. setLength(0) runs before writing so
            // that shorter new content leaves no tail of the old text.
            RandomAccessFile(dest, "rw").use { file ->
                file.setLength(0)
                // Indented by two spaces and encoded as UTF-8.
                file.tryToWriteBytes(jsonObject.toString(2).toByteArray(StandardCharsets.UTF_8))
            }
        } catch (e: IOException) {
            Log.e(TAG, "Can not serialize session", e)
        }
    }

    /**
     * @return [JSONObject], parsed from [File], or new one.
     */
    private fun File.convertToJsonObject(): JSONObject = try {
        // A missing or zero-length file yields an empty object, so the first write starts from {}.
        if (exists() && length() > 0) {
            JSONObject(readText())
        } else {
            JSONObject()
        }
    } catch (e: JSONException) {
        // Malformed content is logged and treated as empty. The next write then replaces the file
        // with only the keys set by that call.
        Log.w(TAG, e)
        JSONObject()
    }

    /**
     * Reads the file while holding [jsonFileSemaphore].
     */
    private fun File.syncConvertToJsonObject(): JSONObject {
        // acquire is outside the try, so release runs only after a permit was actually taken.
        jsonFileSemaphore.acquire()
        return try {
            convertToJsonObject()
        } finally {
            jsonFileSemaphore.release()
        }
    }
}
