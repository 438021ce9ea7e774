/*
 * Lenient JSONObject getters: each catches JSONException, logs a warning and returns null, so a
 * missing key and a value of the wrong type both yield null.
 */
package com.fenriro.sdk.core.ui.ext

import android.util.Log

import org.json.JSONException
import org.json.JSONObject

private const val TAG = "JsonEx"

fun JSONObject.getIntOrNull(key: String) = try {
    getInt(key)
} catch (e: JSONException) {
    Log.w(TAG, "Key: $key not exist")
    null
}

fun JSONObject.getFloat(key: String) = getDouble(key).toFloat()

fun JSONObject.getLongOrNull(key: String) = try {
    getLong(key)
} catch (e: JSONException) {
    Log.w(TAG, "Key: $key not exist")
    null
}

fun JSONObject.getObjectOrNull(key: String) = try {
    getJSONObject(key)
} catch (e: JSONException) {
    Log.w(TAG, "Key: $key not exist")
    null
}

fun JSONObject.getStringOrNull(key: String) = try {
    // A JSON null reads back as the string "null", so both it and a literal "null" string become
    // null here.
    getString(key).takeIf { it != "null" }
} catch (e: JSONException) {
    Log.w(TAG, "Key: $key not exist")
    null
}

fun JSONObject.getBooleanOrNull(key: String) = try {
    getBoolean(key)
} catch (e: JSONException) {
    Log.w(TAG, "Key: $key not exist")
    null
}
