/*
 * Carries one participation change from a card to its handler: the card's index, community id, new
 * join state, joining kind and tag.
 */
package com.zalroria.coto.common.presentation.widgets.communitylistcard.models

import app.ui.model.JoinActionResolver
import app.ui.model.JoiningKindUi

data class ParticipationStatusChangeModel(
    val index: Int = 0,
    val communityId: String = "",
    val participationState: JoinActionResolver = JoinActionResolver.IdleResolver,
    val jointTypeState: JoiningKindUi,
    val tag: String = ""
) {
    companion object {
        /**
         * `jointTypeState` has no default, so `EMPTY` supplies `UnknownKindUi`, and every other
         * field keeps its default.
         */
        val EMPTY = ParticipationStatusChangeModel(jointTypeState = JoiningKindUi.UnknownKindUi)
    }
}
