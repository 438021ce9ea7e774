/*
 * A zero-argument click action that passes the stored community id and name to an optional
 * callback.
 */
package com.zalroria.coto.ui.compositions.cards

import app.callbacks.NotificationCardState

class ClickCallbackAction(
    private val onSelected: ((String, String, Boolean?, Int?) -> Unit)?,
    private val communityId: String,
    private val communityName: String,
    private val state: NotificationCardState
) : Function0<Unit> {
    override fun invoke() {
        // A null callback makes the click do nothing. isLiked and iconType are read from the state
        // when the click happens, not when the action is built.
        onSelected?.invoke(communityId, communityName, state.isLiked, state.iconType)
    }
}
