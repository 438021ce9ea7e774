/*
 * Two Koin definitions produce the same PopUpDialogProvider type: one builds
 * EditorBackDialogProvider, and the other builds DraftOptionsDialogProvider. Neither reads the
 * scope or the parameters.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.ui.PopUpDialogProvider
import com.fenriro.sdk.veui.ui.drafts.DraftOptionsDialogProvider
import com.fenriro.sdk.veui.ui.editor.EditorBackDialogProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EditorBackDialogDefinition : Function2<Scope, ParametersHolder, PopUpDialogProvider> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): PopUpDialogProvider =
        EditorBackDialogProvider()
}

internal object DraftOptionsDialogDefinition : Function2<Scope, ParametersHolder, PopUpDialogProvider> {
    /**
     * The return type is inferred as DraftOptionsDialogProvider, which must be a
     * PopUpDialogProvider subtype to satisfy the Function2 override.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = DraftOptionsDialogProvider()
}
