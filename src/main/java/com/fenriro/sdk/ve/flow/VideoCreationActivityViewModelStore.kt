/*
 * Supplier that returns the activity's own viewModelStore, read at the moment of each invoke.
 */
package com.fenriro.sdk.ve.flow

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class VideoCreationActivityViewModelStore(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
