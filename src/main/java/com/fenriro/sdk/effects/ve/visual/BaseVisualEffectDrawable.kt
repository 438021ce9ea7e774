package com.fenriro.sdk.effects.ve.visual

import com.fenriro.sdk.core.effects.RenderParamsProvider
import com.fenriro.sdk.core.effects.VisualEffectDrawable
import com.fenriro.sdk.effects.ve.VideoEffectsHelper
import com.fenriro.sdk.token.storage.license.EditorLicenseManager
import java.util.UUID

/**
 * Represents abstraction for visual effect which may be applied to edited video.
 */
abstract class BaseVisualEffectDrawable : VisualEffectDrawable {

    /**
     * Generated once per instance, so getUuid returns the same value for the whole life of this
     * drawable.
     */
    private val uuid = UUID.randomUUID()

    /**
     * Runs for every subclass before its own initialisers. this::class.java is the concrete
     * subclass, so the check is made per effect type.
     */
    init {
        val effectId = VideoEffectsHelper.getIdByEffectClass(this::class.java)
        // A failed check makes construction throw IllegalArgumentException("Not available"), so no
        // instance of an unavailable effect can exist.
        require(
            EditorLicenseManager.checkPostProcessingEffect(
                effectId = effectId
            )
        ) { "Not available" }
    }

    /**
     * Return UUID according to [EffectDrawable].
     */
    override fun getUuid(): UUID = uuid

    /**
     * Returns empty render params, it is a correct case for visual effects.
     */
    override fun getRenderParamsProvider() = RenderParamsProvider {
        null
    }

    /**
     * Return type of visual effect drawable.
     */
    override fun getType(): Int = 1

    /**
     * Shared by all instances of one effect class, unlike the per-instance UUID.
     */
    override fun getCacheKey(): String = javaClass.name
}
