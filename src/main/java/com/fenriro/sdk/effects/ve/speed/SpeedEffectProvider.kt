/*
 * Exposes one speed effect to the effect list. Its name, icon and color resources are looked up by
 * names built from the effect's resource identifier, with a default whenever the lookup returns
 * null. provide() builds a fresh drawable by reflection.
 */
package com.fenriro.sdk.effects.ve.speed

import android.content.Context

import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.core.ext.getResourceByName
import com.fenriro.sdk.effects.ve.R
import com.fenriro.sdk.effects.ve.VideoEffect
import com.fenriro.sdk.effects.ve.VideoEffectProvider

class SpeedEffectProvider(
    context: Context,
    private val effect: VideoEffect<out BaseSpeedEffectDrawable>
) : VideoEffectProvider<EffectDrawable> {

    override val clazz: Class<EffectDrawable> = effect.clazz as Class<EffectDrawable>
    override val nameRes: Int = context.getResourceByName("time_effect_${effect.resourceIdentifier}", "string") ?: R.string.editor_effect_empty_name
    override val iconRes: Int = context.getResourceByName("ic_time_effect_${effect.resourceIdentifier}", "drawable") ?: R.drawable.ic_effect
    override val colorRes: Int = context.getResourceByName("time_effect_color_${effect.resourceIdentifier}", "color") ?: R.color.effect_default_color
    override val id: String = effect.resourceIdentifier

    override fun provide(): EffectDrawable {
        val constructor = effect.clazz.constructors.first()
        // newInstance passes no arguments, so this succeeds only when the first constructor that
        // reflection returns takes no parameters. Otherwise it throws at call time.
        return (constructor.newInstance() as EffectDrawable)
    }
}
