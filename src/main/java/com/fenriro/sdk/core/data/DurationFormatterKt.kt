/*
 * Each call returns a new DefaultDurationFormatter, used like a constructor.
 */
@file:JvmName("DurationFormatterKt")

package com.fenriro.sdk.core.data

fun DurationFormatter(): DurationFormatter = DefaultDurationFormatter()
