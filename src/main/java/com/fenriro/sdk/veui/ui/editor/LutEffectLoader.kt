/*
 * Creates an effect through VideoEffectsHelper.createLutEffect from the given ArEffect's uri,
 * sized to the view model's preferredVideoSize.
 */
package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.effects.ve.VideoEffectsHelper

internal class LutEffectLoader(
    private val effect: ArEffect,
    private val viewModel: EditorViewModel
) {
    suspend operator fun invoke() =
        VideoEffectsHelper.createLutEffect(effect.uri, viewModel.preferredVideoSize)
}
