/*
 * Holds an audio segment's start and end times and its adjusted start.
 */
package com.fenriro.sdk.ve.media

import com.fenriro.sdk.core.domain.Rational

data class SingleAudioParams(
    val startSec: Rational,
    val endSec: Rational,
    val adjustedStartSec: Rational
)
