/*
 * Calls the owner producer again on each invocation and returns that owner's view-model store.
 */
package com.fenriro.sdk.veui.ui.trimmer

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * @see [ViewModelFactoryProvider]
 */
private class ViewModelStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
