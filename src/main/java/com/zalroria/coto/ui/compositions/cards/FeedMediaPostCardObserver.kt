/*
 * Only ON_PAUSE and ON_STOP pass the membership check; every other event leaves the state
 * untouched. The observer never sets the state to true, so another piece of code must do that.
 * Writing to the MutableState makes composables that read it recompose.
 */
package com.zalroria.coto.ui.compositions.cards

/**
 * Resets the given state to false when the lifecycle pauses or stops.
 */
internal class FeedMediaPostCardObserver(private val visibleState: androidx.compose.runtime.MutableState<Boolean>) :
    androidx.lifecycle.LifecycleEventObserver {
    override fun onStateChanged(
        source: androidx.lifecycle.LifecycleOwner,
        event: androidx.lifecycle.Lifecycle.Event
    ) {
        if (event in arrayOf(
                androidx.lifecycle.Lifecycle.Event.ON_PAUSE,
                androidx.lifecycle.Lifecycle.Event.ON_STOP
            )
        ) {
            visibleState.value = false
        }
    }
}
