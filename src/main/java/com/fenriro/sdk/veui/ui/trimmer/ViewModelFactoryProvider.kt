/*
 * Builds a Koin view-model factory lazily. The owner producer runs only when the function is
 * invoked. The owner it returns is bundled with the class, qualifier and parameters into a
 * ViewModelParameter, and the scope picks a factory from that.
 */
package com.fenriro.sdk.veui.ui.trimmer

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.pickFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Creates the factory for [VideoTrimmerViewModel] of the produced owner.
 */
private class ViewModelFactoryProvider(
    private val viewModelStoreOwnerProducer: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
    private val scope: Scope
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return viewModelStoreOwnerProducer().let {
            // The owner also serves as saved-state registry owner only when it implements
            // SavedStateRegistryOwner; otherwise null is passed.
            scope.pickFactory(
                ViewModelParameter(VideoTrimmerViewModel::class, qualifier, null, parameters, it, it as? SavedStateRegistryOwner)
            )
        }
    }
}
