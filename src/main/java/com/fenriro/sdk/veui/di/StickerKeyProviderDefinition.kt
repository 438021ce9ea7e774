/*
 * Koin definition that builds a StickerKeyProvider from the EditorConfig in the scope and the
 * license held by EditorLicenseManager.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.token.storage.license.EditorLicenseManager
import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.data.stickers.StickerKeyProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StickerKeyProviderDefinition : Function2<Scope, ParametersHolder, StickerKeyProvider> {
    override fun invoke(scope: Scope, holder: ParametersHolder): StickerKeyProvider {
        val editorConfig: EditorConfig = scope.get()
        // The license is read from a global object, not from the scope, so it is whatever
        // EditorLicenseManager holds when this definition runs.
        val license = EditorLicenseManager.license
        return StickerKeyProvider(editorConfig, license)
    }
}
