/*
 * Pairs any value with a mutable checked flag that defaults to false.
 */
package com.fenriro.sdk.core.data

data class CheckableData<T>(
    val data: T,
    var checked: Boolean = false
)
