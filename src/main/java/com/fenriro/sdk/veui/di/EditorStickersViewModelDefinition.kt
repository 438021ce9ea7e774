/*
 * Koin definition that builds an EditorStickersViewModel from the sticker loader and a delay
 * value.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.data.StickerLoader
import com.fenriro.sdk.veui.ui.sticker.EditorStickersViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object EditorStickersViewModelDefinition : Function2<Scope, ParametersHolder, EditorStickersViewModel> {
    /**
     * The delay is a Long bound under the qualifier "taskDelayMs", shared by name with the
     * interaction view model.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): EditorStickersViewModel =
        EditorStickersViewModel(stickerLoader = scope.get<StickerLoader>(), taskDelayMs = scope.get<Long>(named("taskDelayMs")))
}
