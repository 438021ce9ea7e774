/*
 * Koin definition that builds a DraftsViewModel from a draft manager and a named popup dialog
 * provider.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.ui.PopUpDialogProvider
import com.fenriro.sdk.veui.ui.drafts.DraftsViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object DraftsViewModelDefinition : Function2<Scope, ParametersHolder, DraftsViewModel> {
    /**
     * The PopUpDialogProvider qualifier "draftOptionsDialog" selects which of several named dialog
     * bindings this screen receives.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): DraftsViewModel =
        DraftsViewModel(
            draftOptionsDialogProvider = scope.get<PopUpDialogProvider>(named("draftOptionsDialog")),
            draftManager = scope.get<DraftManager>()
        )
}
