/*
 * Value holder with left and right range ids, an availability flag and an effect provider,
 * compared field by field as a data class.
 */
package com.fenriro.sdk.veui.data.transitions

import android.os.ParcelUuid
import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider

data class TransitionData(
    val leftRangeId: ParcelUuid,
    val rightRangeId: ParcelUuid,
    val isAvailable: Boolean,
    val effectProvider: TransitionEffectProvider<EffectDrawable>,
)
