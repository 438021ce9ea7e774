/*
 * Common base for speed effects: each instance gets its own random UUID, and construction fails
 * unless the license manager allows the effect id mapped from the concrete class.
 */
package com.fenriro.sdk.effects.ve.speed

import com.fenriro.sdk.core.effects.SpeedEffectDrawable
import com.fenriro.sdk.effects.ve.VideoEffectsHelper
import com.fenriro.sdk.token.storage.license.EditorLicenseManager

import java.util.UUID

abstract class BaseSpeedEffectDrawable : SpeedEffectDrawable {

    private val uuid: UUID = UUID.randomUUID()

    override fun getUuid(): UUID = uuid

    init {
        require(EditorLicenseManager.checkPostProcessingEffect(effectId = VideoEffectsHelper.getIdByEffectClass(javaClass))){
            "Not available"
        }
    }
}
