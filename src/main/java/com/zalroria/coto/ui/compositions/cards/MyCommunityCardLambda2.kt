package com.zalroria.coto.ui.compositions.cards

import com.zalroria.coto.common.presentation.widgets.mycommunitylistcard.models.MyCommunityHorizontalCardState

// Recomposes the joined info section with the captured arguments
class MyCommunityCardLambda2(
    private val style: e1.f1_2,
    private val cardState: MyCommunityHorizontalCardState,
    private val changed: Int
) : (r1.h_2, Int) -> Unit {
    /**
     * The incoming Int is ignored; JoinedInfoSection always receives the captured changed flags
     * with the lowest bit set.
     */
    override fun invoke(composer: r1.h_2, unused: Int) {
        JoinedInfoSection(
            style,
            cardState,
            composer,
            changed or 1
        )
    }
}
