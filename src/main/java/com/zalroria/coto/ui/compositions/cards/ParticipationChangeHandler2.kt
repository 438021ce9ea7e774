/*
 * Turns a string callback into a participation change report built from one community square
 * card's state.
 */
package com.zalroria.coto.ui.compositions.cards

import app.ui.model.JoiningKindUi
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel
import com.zalroria.coto.common.presentation.widgets.communitysuggestioncard.models.CommunitySquareCardState

/** Lambda: 1 parameter */
internal class ParticipationChangeHandler2(
    private val onParticipationChanged: (ParticipationStatusChangeModel) -> Unit,
    private val cardState: CommunitySquareCardState
) : (String) -> Unit {
    override fun invoke(it: String) {
        // The incoming string is ignored and every field comes from cardState; a missing joining
        // type is sent as UnknownKindUi, so the model always gets a kind.
        onParticipationChanged.invoke(
            ParticipationStatusChangeModel(
                index = cardState.index,
                communityId = cardState.communityId,
                participationState = cardState.participationState,
                jointTypeState = cardState.joiningType?.joiningType ?: JoiningKindUi.UnknownKindUi,
                tag = cardState.tag
            )
        )
    }
}
