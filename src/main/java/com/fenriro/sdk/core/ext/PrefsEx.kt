/*
 * Typed get and put on SharedPreferences that pick the call from the runtime type of the value.
 * Only Boolean, Int, Long, Float and String are handled, and any other type throws
 * IllegalArgumentException.
 */
package com.fenriro.sdk.core.ext

import android.content.SharedPreferences

@Suppress("UNCHECKED_CAST")
operator fun <T> SharedPreferences.get(
    key: String,
    defaultValue: T
): T =
    when (defaultValue) {
        is Boolean -> getBoolean(key, defaultValue) as T
        is Int -> getInt(key, defaultValue) as T
        is Long -> getLong(key, defaultValue) as T
        is Float -> getFloat(key, defaultValue) as T
        is String -> (getString(key, defaultValue) ?: defaultValue) as T
        else -> throw IllegalArgumentException("Not supported type")
    }

fun <T> SharedPreferences.put(key: String, value: T) =
    edit().apply {
        // A null value matches no branch and throws, and the edit is saved with apply(), which
        // writes asynchronously.
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is String -> putString(key, value)
            else -> throw IllegalArgumentException("Not supported type")
        }
    }.apply()
