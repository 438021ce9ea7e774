/*
 * Exposes one transition effect. Its thumbnail, icon and title resources are found by names built
 * from the effect's resource identifier, falling back to defaults. provide() builds the drawable
 * by reflection.
 */
package com.fenriro.sdk.effects.ve.transitions

import android.content.Context

import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.core.ext.getResourceByName
import com.fenriro.sdk.effects.ve.R
import com.fenriro.sdk.effects.ve.VideoEffect

class TransitionEffectProviderImpl (
    context: Context,
    private val duration: Float,
    private val effect: VideoEffect<out BaseTransitionEffectDrawable>
) : TransitionEffectProvider<EffectDrawable> {

    override val clazz: Class<out EffectDrawable> = effect.clazz

    override val thumbRes: Int = context.getResourceByName(
        "ic_transition_thumb_${effect.resourceIdentifier}", "drawable"
    ) ?: R.drawable.ic_effect

    override val iconRes: Int = context.getResourceByName(
        "ic_transition_${effect.resourceIdentifier}", "drawable"
    ) ?: R.drawable.ic_effect

    override val titleRes: Int = context.getResourceByName(
        "transition_effect_${effect.resourceIdentifier}", "string"
    ) ?: R.string.editor_effect_empty_name

    override val id: String = effect.resourceIdentifier

    override fun provide(): EffectDrawable {
        val constructor = effect.clazz.constructors.first()
        // only constructors taking primitive float parameters are supported
        val params = constructor.parameterTypes.map {
            when(it){
                // Every primitive float parameter receives the same stored duration; for example,
                // duration 1.5 gives a one-float constructor the argument 1.5. A boxed Float or
                // any other parameter type throws.
                Float::class.javaPrimitiveType -> this.duration
                else -> throw IllegalArgumentException("Not supported constructor!")
            }
        }.toTypedArray()
        // If the first constructor has no parameters, the array is empty and newInstance is called
        // with no arguments.
        return constructor.newInstance(*params) as EffectDrawable
    }
}
