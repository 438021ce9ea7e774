/*
 * Sealed set of one-shot splash screen events: nothing, or an error-flagged toast.
 */
package com.zalroria.coto.splash.presentation.viewmodel.models

sealed class ScreenEvent {
    object None : ScreenEvent()
    class ShowToast(val isError:Boolean) : ScreenEvent()
}
