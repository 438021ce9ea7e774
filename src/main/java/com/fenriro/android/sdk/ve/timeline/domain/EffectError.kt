package com.fenriro.android.sdk.ve.timeline.domain

/**
 * Effect failures, open to the editors' own (music); each case is a stateless singleton.
 */
abstract class EffectError {
    object NoSpaceError : EffectError()
    object InvalidDurationError : EffectError()
}
