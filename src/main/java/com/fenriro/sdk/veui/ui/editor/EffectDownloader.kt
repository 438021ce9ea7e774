/*
 * Starts downloading one effect, looked up by its title, through the AR effect handler and passes
 * it the view model's coroutine scope.
 */
package com.fenriro.sdk.veui.ui.editor

import androidx.lifecycle.viewModelScope
import com.fenriro.sdk.core.effects.Effect

internal class EffectDownloader(private val viewModel: EditorViewModel, private val effect: Effect) {
    suspend operator fun invoke() {
        viewModel.arEffectHandler.downloadEffect(
            effect.title,
            viewModel.viewModelScope
        )
    }
}
