/*
 * Gives SystemClock uptime, which excludes deep sleep, converted from milliseconds to
 * microseconds.
 */
package com.fenriro.sdk.playback.internal.avplayer

import android.os.SystemClock
import com.fenriro.sdk.core.ext.CoreTimeUtils

internal object MonotonicClock {
    val currentMonoUs get() = CoreTimeUtils.milli2micro(SystemClock.uptimeMillis())
}
