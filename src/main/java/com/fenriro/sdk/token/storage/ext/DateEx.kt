/*
 * Decides whether two instants fall on the same local day by shifting both by the default zone's
 * offset and comparing whole-day counts.
 */
package com.fenriro.sdk.token.storage.ext

import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

private val msPerDay = TimeUnit.DAYS.toMillis(1)
/**
 * Read once at load; raw offset ignores daylight saving.
 */
private val timeZoneOffsetMs = TimeZone.getDefault().rawOffset

fun Date.isSameDay(toDate: Date): Boolean {
    val toDateFixedTimeOffset: Long = toDate.time + timeZoneOffsetMs
    val dateFixedTimeOffset: Long = this.time + timeZoneOffsetMs

    val toDays = toDateFixedTimeOffset / msPerDay
    val days = dateFixedTimeOffset / msPerDay
    return toDays == days
}
