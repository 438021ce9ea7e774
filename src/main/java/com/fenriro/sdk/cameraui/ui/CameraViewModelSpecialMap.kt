/*
 * Wraps a Boolean in an Event so that it can serve as an arch-core mapping function.
 */
package com.fenriro.sdk.cameraui.ui

import androidx.arch.core.util.Function
import com.fenriro.sdk.core.ui.Event

class CameraViewModelSpecialMap<I, O> : Function<Boolean, Event<Boolean>> {
    override fun apply(it: Boolean): Event<Boolean> = Event(it)
}
