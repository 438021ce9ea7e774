package com.fenriro.sdk.core.ext

import com.google.gson.q_2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Returns whatever v returns.
 */
fun putLong(value: Long, json: q_2, key: String) = json.v(key, value)

/**
 * Read-only map with exactly one entry.
 */
fun mapOfPair(key: String, value: String): Map<String, String> = mapOf(key to value)

// Always throws: the reified type this lookup needs is only known at the inline call site.
fun requireScope(scope: Scope, scopeName: String, holder: ParametersHolder, holderName: String): Nothing =
    throw NullPointerException()
