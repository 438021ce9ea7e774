@file:JvmName("CameraTimerActionProviderKt")

package com.fenriro.sdk.cameraui.data

import com.fenriro.sdk.cameraui.domain.DefaultTimerActionProvider

/**
 * Returns default implementation of the [CameraTimerActionProvider] to handle timer button click action.
 *
 * @see DefaultTimerActionProvider
 */
fun CameraTimerActionProvider(timerStateProvider: CameraTimerStateProvider): CameraTimerActionProvider {
    // Each call builds a new provider around the given timer state provider.
    return DefaultTimerActionProvider(timerStateProvider)
}
