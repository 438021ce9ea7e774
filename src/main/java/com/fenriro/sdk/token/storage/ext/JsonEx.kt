/*
 * Reads a nested JSON object, returning null with a logged warning when the key is absent or not
 * an object.
 */
package com.fenriro.sdk.token.storage.ext

import android.util.Log
import org.json.JSONException
import org.json.JSONObject

fun JSONObject.getObjectOrNull(key: String): JSONObject? {
    return try {
        getJSONObject(key)
    } catch (jsonException: JSONException) {
        Log.w("TokenParser", "Key: $key not exist")
        return null
    }
}
