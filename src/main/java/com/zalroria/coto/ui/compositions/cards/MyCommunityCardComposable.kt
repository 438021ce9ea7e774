package com.zalroria.coto.ui.compositions.cards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.zalroria.coto.common.presentation.widgets.mycommunitylistcard.models.MyCommunityHorizontalCardState

class MyCommunityCardComposable(
    val rowScope: RowScope,
    val state: MyCommunityHorizontalCardState,
    val changed: Int,
) {
    @Composable
    operator fun invoke() {
        // Re-runs the section in the captured row; the change bits are Compose's own.
        with(rowScope) { RequestedInfoSection(state) }
    }
}
