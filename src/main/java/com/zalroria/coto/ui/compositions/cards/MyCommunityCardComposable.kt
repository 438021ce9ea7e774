package com.zalroria.coto.ui.compositions.cards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import com.zalroria.coto.common.presentation.widgets.mycommunitylistcard.models.MyCommunityHorizontalCardState

class MyCommunityCardComposable(
    val rowScope: RowScope,
    val state: MyCommunityHorizontalCardState,
    val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // Bit 1 is set on the stored flags before passing them on. The Int passed to invoke is
        // ignored.
        RequestedInfoSection(rowScope, state, p1, changed or 1)
    }
}
