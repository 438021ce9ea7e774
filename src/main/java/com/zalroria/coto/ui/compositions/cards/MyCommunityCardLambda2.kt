package com.zalroria.coto.ui.compositions.cards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.zalroria.coto.common.presentation.widgets.mycommunitylistcard.models.MyCommunityHorizontalCardState

// Recomposes the joined info section with the captured arguments
class MyCommunityCardLambda2(
    private val style: RowScope,
    private val cardState: MyCommunityHorizontalCardState,
    private val changed: Int
) {
    /**
     * Re-runs JoinedInfoSection in the captured row; the change bits are Compose's own.
     */
    @Composable
    operator fun invoke() {
        with(style) {
            JoinedInfoSection(
                cardState,
            )
        }
    }
}
