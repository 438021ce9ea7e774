/*
 * Adapts a VideoEffect whose drawable class extends BaseVisualEffectDrawable into a
 * VideoEffectProvider. The constructor looks up the name, icon and color resources by name from
 * the effect's resourceIdentifier, and falls back to SDK defaults when a lookup returns null.
 * provide() builds a new drawable by reflection on every call, so each new instance also runs the
 * license check in the BaseVisualEffectDrawable initializer.
 */
package com.fenriro.sdk.effects.ve.visual

import android.content.Context
import android.content.res.AssetManager
import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.core.ext.getResourceByName
import com.fenriro.sdk.effects.ve.R
import com.fenriro.sdk.effects.ve.VideoEffect
import com.fenriro.sdk.effects.ve.VideoEffectProvider

/**
 * Provides [EffectDrawable] for [VideoEffect].
 *
 * @see provide
 */
class FxEffectProvider(
    private val context: Context,
    private val effect: VideoEffect<out BaseVisualEffectDrawable>
) : VideoEffectProvider<EffectDrawable> {

    /**
     * The cast is unchecked, because generic erasure means it cannot fail at runtime.
     */
    override val clazz: Class<EffectDrawable> = effect.clazz as Class<EffectDrawable>
    override val nameRes: Int
    override val iconRes: Int
    override val colorRes: Int
    override val id: String

    init {
        // For an identifier x, the looked-up names are visual_effect_x, ic_visual_effect_x and
        // visual_effect_color_x.
        nameRes = context.getResourceByName(
            "visual_effect_${effect.resourceIdentifier}", "string"
        ) ?: R.string.editor_effect_empty_name
        iconRes = context.getResourceByName(
            "ic_visual_effect_${effect.resourceIdentifier}", "drawable"
        ) ?: R.drawable.ic_effect
        colorRes = context.getResourceByName(
            "visual_effect_color_${effect.resourceIdentifier}", "color"
        ) ?: R.color.effect_default_color
        id = effect.resourceIdentifier
    }

    /**
     * Provides new instance of [EffectDrawable], supported only
     * [EffectDrawable] which needs [AssetManager] as params.
     */
    override fun provide(): EffectDrawable =
        (
            effect
                .clazz
                .constructors
        ).first()
            .let { constructor ->
                constructor.newInstance(*constructor.parameterTypes.map { clazz ->
                    when (clazz) {
                        // Only AssetManager parameters get a value. A no-argument constructor gets
                        // an empty array, and any other parameter type throws.
                        AssetManager::class.java -> context.assets
                        else -> throw IllegalArgumentException("Not supported constructor!")
                    }
                }.toTypedArray()) as EffectDrawable
            }
}
