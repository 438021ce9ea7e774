/*
 * Reacts to a one-shot event by stopping observation of clearSessionData and clearing the
 * recording timeline. With close set it also drops the music track, LUT and mask and triggers a
 * back press; otherwise it refreshes the current session.
 */
package com.fenriro.sdk.cameraui.ui

import androidx.lifecycle.Observer
import com.fenriro.sdk.core.ui.Event

class CameraFragmentFinishObserver<T>(
    private val fragment: CameraFragment,
    private val close: Boolean
) : Observer<Event<out T>?> {
    override fun onChanged(value: Event<out T>?) {
        // A null event or null content skips every step, leaving observers and timeline untouched.
        value?.contentIfNotHandled?.also {
            fragment.cameraViewModel.clearSessionData.removeObservers(fragment.viewLifecycleOwner)
            fragment.cameraViewModel.videoRecordingTimeline.clear()

            if (close) {
                fragment.cameraViewModel.clearMusicTrack()
                fragment.cameraViewModel.cancelLut()
                fragment.cameraViewModel.cancelMask()
                // activity is nullable here, so a detached fragment skips the back press without
                // failing.
                fragment.activity?.onBackPressed()
            } else {
                fragment.cameraViewModel.updateCurrentSession()
            }
        }
    }
}
