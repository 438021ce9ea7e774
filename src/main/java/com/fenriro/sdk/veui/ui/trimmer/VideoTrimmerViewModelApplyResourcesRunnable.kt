package com.fenriro.sdk.veui.ui.trimmer

import androidx.lifecycle.LiveData
import kotlin.jvm.internal.Ref

/** Runnable that, if the observed value has not changed yet, stops observing and notifies that resources are ready */
internal class VideoTrimmerViewModelApplyResourcesRunnable(
    private val isChanged: Ref.BooleanRef,
    private val liveData: LiveData<Long?>,
    private val observer: VideoTrimmerViewModelApplyResourcesObserver,
    private val onResourcesReady: () -> Unit
) : Runnable {

    override fun run() {
        // Fallback when no new value arrived: detaches the observer and proceeds anyway. If the
        // observer already fired, nothing happens, so readiness is signalled once.
        if (!isChanged.element) {
            liveData.removeObserver(observer)
            onResourcesReady()
        }
    }
}
