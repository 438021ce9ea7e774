/*
 * On each invoke, builds a ViewModelProvider.Factory for VideoCreationViewModel. It does this by
 * handing Koin's pickFactory the owner, qualifier, parameters and scope given to the constructor.
 */
package com.fenriro.sdk.ve.flow

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.pickFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class VideoCreationActivityViewModelFactory(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val scope: Scope
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The owner is also passed as the SavedStateRegistryOwner only when it implements that
        // interface; otherwise null is passed.
        return scope.pickFactory(ViewModelParameter(VideoCreationViewModel::class, qualifier, null, parameters, owner, owner as? SavedStateRegistryOwner))
    }
}
