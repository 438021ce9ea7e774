/*
 * Builds the Koin ViewModel factory for CameraViewModel in the given scope, asking for the owner
 * only when invoked, so the owner may be chosen after construction.
 */
package com.fenriro.sdk.cameraui.ui

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.pickFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class CameraFragmentViewModelFactoryProvider(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val scope: Scope
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // The owner is also passed as SavedStateRegistryOwner when it implements that interface;
        // otherwise null goes in its place. The third argument is always null.
        return owner.invoke().let { scope.pickFactory(ViewModelParameter(CameraViewModel::class, qualifier, null, parameters, it, it as? SavedStateRegistryOwner)) }
    }
}
