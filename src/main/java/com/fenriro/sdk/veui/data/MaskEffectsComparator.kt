package com.fenriro.sdk.veui.data

import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.effects.ve.VideoEffectProvider

/**
 * Orders AR mask video effects by the simple name of their class.
 */
class MaskEffectsComparator : Comparator<VideoEffectProvider<EffectDrawable>> {
    /**
     * Only simple class names are compared, case-sensitively, so two providers of the same class
     * compare as equal.
     */
    override fun compare(
        o1: VideoEffectProvider<EffectDrawable>,
        o2: VideoEffectProvider<EffectDrawable>
    ): Int = o1.javaClass.simpleName.compareTo(o2.javaClass.simpleName)
}
