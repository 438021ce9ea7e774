/*
 * Adapts one equalizer VideoEffect to the VideoEffectProvider contract: the name and icon are
 * looked up by resourceIdentifier, generic fallbacks are used when a lookup gives null, and
 * provide() creates a new instance by reflection on each call.
 */
package com.fenriro.sdk.effects.ve.equalizer

import android.content.Context

import com.fenriro.sdk.core.effects.EqualizerEffect
import com.fenriro.sdk.core.ext.getResourceByName
import com.fenriro.sdk.effects.ve.R
import com.fenriro.sdk.effects.ve.VideoEffect
import com.fenriro.sdk.effects.ve.VideoEffectProvider

class EqualizerEffectProvider(
    context: Context,
    private val effect: VideoEffect<out BaseEqualizerEffect>
) : VideoEffectProvider<EqualizerEffect> {

    override val nameRes = context.getResourceByName(
        name = "equalizer_effect_${effect.resourceIdentifier}",
        type = "string"
    ) ?: R.string.editor_effect_empty_name

    override val iconRes = context.getResourceByName(
        name = "ic_equalizer_effect_${effect.resourceIdentifier}",
        type = "drawable"
    ) ?: R.drawable.ic_effect

    override val colorRes = R.color.transparent

    override val id = effect.resourceIdentifier

    @Suppress("UNCHECKED_CAST")
    override val clazz = effect.clazz as Class<EqualizerEffect>

    override fun provide(): EqualizerEffect {
        // Calls the first public constructor with no arguments, so this throws if that constructor
        // needs parameters or if BaseEqualizerEffect's license check rejects the class.
        return effect.clazz.constructors.first().newInstance() as EqualizerEffect
    }
}
