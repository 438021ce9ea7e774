/*
 * Reads the config.json stored inside an effect directory and pulls settings out of it. Each
 * public getter builds the file path from the effect Uri, loads the whole file as UTF-8 text, then
 * passes that text to a private extractor that parses it with org.json. Failures are logged and
 * turned into fallback values, 0 for duration and null for text area, so callers cannot tell a
 * missing file from a malformed one.
 */
package com.fenriro.sdk.core

import android.net.Uri
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

/**
 * Provides way to read effect's configuration data, such as recording duration or mask text
 * areas.
 */
class EffectConfigParser {

    /**
     * Only the first entry of userTextAreas is read. An empty array gives null, and a missing
     * array or missing area key throws JSONException, which also gives null.
     */
    private fun extractMaskTextArea(json: String): String? {
        return try {
            val configJson = JSONObject(json)
            val userTextAreasJsonArray = configJson.getJSONArray(KEY_TEXT_ON_MASK_AREAS)
            if (userTextAreasJsonArray.length() > 0) {
                userTextAreasJsonArray.getJSONObject(0).getString(KEY_TEXT_AREA)
            } else {
                null
            }
        } catch (e: JSONException) {
            Log.w("EffectConfigParser", e)
            null
        }
    }

    private fun extractRecordingDuration(json: String): Long {
        return try {
             val configJson = JSONObject(json)
             // Seconds in the config become milliseconds, e.g. recordDuration 15 gives 15000. A
             // missing key or invalid JSON gives 0.
             TimeUnit.SECONDS.toMillis(configJson.getLong(KEY_RECORDING_DURATION))
        } catch (e: JSONException) {
            Log.w(LOG_TAG, e)
            0L
        }
    }

    /**
     * For a path-only Uri such as /effects/mask this yields /effects/mask/config.json, which is
     * then opened as a plain file path.
     */
    private fun getConfigFilePath(effectUri: Uri) =
        effectUri.buildUpon()
            .appendPath(CONFIG_FILE_NAME)
            .build()
            .toString()

    private fun loadEffectConfigJson(configJsonPath: String): String? {
        return try {
            val stream = FileInputStream(File(configJsonPath))
            val buffer = ByteArray(stream.available())
            stream.read(buffer)
            stream.close()
            String(buffer, Charset.forName("UTF-8"))
        } catch (e: IOException) {
            Log.w("EffectConfigParser", e)
            null
        }
    }

    fun getEffectDuration(effectUri: Uri): Long {
        val configJson = loadEffectConfigJson(getConfigFilePath(effectUri))
        return if (configJson != null) {
            extractRecordingDuration(configJson)
        } else {
            0L
        }
    }

    fun getEffectTextArea(effectUri: Uri): String? {
        val result: String?
        val configJson = loadEffectConfigJson(getConfigFilePath(effectUri))
        result = (if (configJson != null) {
            extractMaskTextArea(configJson)
        } else {
            null
        })
        return result
    }

    companion object {

        private const val LOG_TAG = "EffectPlayerHelper"
        private const val CONFIG_FILE_NAME = "config.json"
        private const val KEY_TEXT_ON_MASK_AREAS = "userTextAreas"
        private const val KEY_TEXT_AREA = "area"
        private const val KEY_RECORDING_DURATION = "recordDuration"
    }
}
