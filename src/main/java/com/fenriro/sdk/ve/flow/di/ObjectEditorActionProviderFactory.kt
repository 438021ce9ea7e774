/*
 * Assembles an ObjectEditorActionProvider from three scope bindings: the general EditorConfig, the
 * ObjectEditorConfig and the StickerKeyProvider.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.ve.timeline.`object`.data.ObjectEditorActionProvider
import com.fenriro.android.sdk.ve.timeline.`object`.data.ObjectEditorConfig
import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.data.stickers.StickerKeyProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each get resolves by type alone, with no qualifier, so each of the three must have an
 * unqualified binding in the scope or creation fails.
 */
internal val ObjectEditorActionProviderFactory: Scope.(ParametersHolder) -> ObjectEditorActionProvider = {
    ObjectEditorActionProvider(
        get<EditorConfig>(),
        get<ObjectEditorConfig>(),
        get<StickerKeyProvider>()
    )
}
