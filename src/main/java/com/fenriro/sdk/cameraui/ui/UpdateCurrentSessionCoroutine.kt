/*
 * Posts the camera session helper's current session, wrapped in an Event, to currentSessionData.
 */
package com.fenriro.sdk.cameraui.ui

import com.fenriro.sdk.core.ui.Event
import kotlinx.coroutines.CoroutineScope

internal class UpdateCurrentSessionCoroutine(
    private val viewModel: CameraViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.currentSessionData.postValue(Event(viewModel.cameraSessionHelper.currentSession))
    }
}
