/*
 * Turns speed effects into per-window segment info, looks up the audio at each window index and
 * builds one formatter per audio uuid. Effects are processed in startTotal order, and each
 * formatter gets its segments sorted by start time.
 */
package com.fenriro.sdk.ve.media

import android.os.ParcelUuid
import com.fenriro.sdk.core.domain.Rational
import com.fenriro.sdk.ve.effects.SpeedTimedEffect
import com.fenriro.sdk.ve.effects.music.MusicEffect

internal fun Iterable<SpeedTimedEffect>.getFormatters(
    audios: List<MusicEffect>
): Map<ParcelUuid, TrackAudioFormatter> {
    return sortedWith(compareBy<SpeedTimedEffect> { it.startTotal })
        .flatMap { speedEffect ->
            List(speedEffect.endWindow - speedEffect.startWindow + 1) { index ->
                val window = speedEffect.startWindow + index
                val startTime = if (window == speedEffect.startWindow) speedEffect.startTime else 0
                val endTime =
                    if (window == speedEffect.endWindow) speedEffect.endTime else Int.MAX_VALUE

                // Windows with no matching index in audios produce null and are dropped.
                if (window in audios.indices) {
                    FormatterInfo(
                        audios[window].uuid,
                        Rational(startTime.toLong(), 1000),
                        Rational(endTime.toLong(), 1000),
                        speedEffect.speedValue
                    )
                } else null
            }.filterNotNull()
        }
        .groupBy { it.uuid }
        .filter { it.value.isNotEmpty() }
        .mapValues {
            val formatInfos = it.value.sortedWith(compareBy { info -> info.startSec })
            AudioFormatterInternal(formatInfos) as TrackAudioFormatter
        }
}
