package com.fenriro.sdk.veui.ui.trimmer

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref

/** Observer that stops observing and notifies that resources are ready once the observed value changes */
internal class VideoTrimmerViewModelApplyResourcesObserver(
    private val oldValue: Long?,
    private val isChanged: Ref.BooleanRef,
    private val liveData: LiveData<Long?>,
    private val onResourcesReady: () -> Unit
) : Observer<Long?> {

    override fun onChanged(t: Long?) {
        // LiveData delivers its current value on subscribe, so a value equal to oldValue is
        // ignored and only a real change counts.
        if (t != oldValue) {
            // Tells the runnable the change was seen, so it will not signal readiness again.
            isChanged.element = true
            // Detaching here makes this callback fire at most once.
            liveData.removeObserver(this)
            onResourcesReady()
        }
    }
}
