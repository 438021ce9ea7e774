package com.fenriro.sdk.core.ext

import com.google.gson.JsonObject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Adds the value to json under key.
 */
fun putLong(value: Long, json: JsonObject, key: String) = json.addProperty(key, value)

/**
 * Read-only map with exactly one entry.
 */
fun mapOfPair(key: String, value: String): Map<String, String> = mapOf(key to value)

// Always throws: the reified type this lookup needs is only known at the inline call site.
fun requireScope(scope: Scope, scopeName: String, holder: ParametersHolder, holderName: String): Nothing =
    throw NullPointerException()
