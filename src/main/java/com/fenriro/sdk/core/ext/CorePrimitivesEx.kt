package com.fenriro.sdk.core.ext

/**
 * Reading this on a when statement makes it an expression, so the compiler demands every branch.
 */
val <T> T.exhaustive
    get() = this

/**
 * Get value of [Boolean] object.
 * 1 if true, 0 if false or null
 */
fun Boolean?.intValue() = if (this == true) 1 else 0

fun Long.milli2micro(): Long = CoreTimeUtils.milli2micro(this)
