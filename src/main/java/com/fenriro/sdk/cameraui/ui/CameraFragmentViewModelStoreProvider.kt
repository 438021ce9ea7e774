/*
 * Returns the ViewModelStore of whatever owner the producer yields, calling the producer again on
 * every invoke.
 */
package com.fenriro.sdk.cameraui.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class CameraFragmentViewModelStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
