/*
 * Substring search that ignores case unless the caller asks otherwise.
 */
package com.fenriro.sdk.core.ext

fun CharSequence.search(
    query: CharSequence,
    ignoreCase: Boolean = true
): Boolean = contains(query, ignoreCase)
