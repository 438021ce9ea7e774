/*
 * Checks whether two dates fall on the same local calendar day by shifting each by the default
 * zone's offset and comparing whole-day quotients.
 */
package com.fenriro.sdk.core.ext

import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

private val msPerDay = TimeUnit.DAYS.toMillis(1)

fun Date.isSameDay(toDate: Date): Boolean {
    return (time + TimeZone.getDefault().getOffset(time)) / msPerDay ==
            (toDate.time + TimeZone.getDefault().getOffset(toDate.time)) / msPerDay
}
