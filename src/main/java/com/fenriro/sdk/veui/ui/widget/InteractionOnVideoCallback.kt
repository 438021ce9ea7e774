/*
 * Contract for an interaction element on video: callers read and write its params and role, toggle
 * edit mode, validate input through success or failure callbacks, and subscribe to readiness.
 */
package com.fenriro.sdk.veui.ui.widget

import com.fenriro.sdk.veui.domain.InteractionParams
import com.fenriro.sdk.veui.domain.InteractionRole
import com.fenriro.sdk.veui.ui.interaction.InteractionOnVideoAppearanceParams
import com.fenriro.sdk.veui.ui.interaction.OnInteractionReadyListener

interface InteractionOnVideoCallback {

    var params: InteractionParams

    var userRole: InteractionRole

    fun startEdit()

    fun finishEdit()

    fun validate(doOnSuccess: () -> Unit, doOnFailure: (String) -> Unit)

    fun setOnInteractionReadyListener(listener: OnInteractionReadyListener)

    /**
     * The empty default body lets implementers skip this method.
     */
    fun setAppearanceParams(params: InteractionOnVideoAppearanceParams) {}
}
