/*
 * Reports the enabled visual effects as the resource id list held by VideoEffectsHelper.
 */
package com.fenriro.sdk.ve.flow.provider

import com.fenriro.sdk.core.data.EnabledEffectsProvider
import com.fenriro.sdk.effects.ve.VideoEffectsHelper

class DefaultEnabledFxEffectsProvider : EnabledEffectsProvider {

    override fun provide(): List<String> =
        VideoEffectsHelper.visualEffectsResIds
}
