package com.fenriro.android.sdk.ve.timeline.domain

/**
 * Closed set of effect failures; each case is a stateless singleton.
 */
sealed class EffectError {
    object NoSpaceError : EffectError()
    object InvalidDurationError : EffectError()
}
