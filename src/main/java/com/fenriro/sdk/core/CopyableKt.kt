@file:JvmName("CopyableKt")

package com.fenriro.sdk.core

/**
 * Creates a copy of the object.
 *
 * This function duplicates the functionality of [Copyable.createCopy] but offers Kotlin-friendly syntax:
 * ```
 * val copyOfT = t.copy()
 * ```
 */
fun <T, C : Copyable<out T>> C.copy(): T = createCopy()
