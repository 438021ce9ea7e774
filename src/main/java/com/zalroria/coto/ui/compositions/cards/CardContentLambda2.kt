package com.zalroria.coto.ui.compositions.cards

import android.content.Context
import app.callbacks.NotificationCardState

/** Lambda: 2 parameters */
internal class CardContentLambda2(
    private val firstText: String,
    private val secondText: String,
    private val thirdText: String,
    private val fourthText: String,
    private val fifthText: String,
    private val state: NotificationCardState,
    private val onAnnotationClick: (String, String, Boolean, Int) -> Unit,
    private val onCommunityClick: (String, String) -> Unit,
    private val onLinkClick: (Context, String, String, String, String) -> Unit,
    private val changedBits: Int,
    private val flags: Int
) : (r1.h_2, Int) -> Unit {
    /**
     * Re-runs ActionRow with the captured texts and callbacks. The incoming changed value is
     * ignored, and the stored changedBits gets its lowest bit set. The positional tail must stay
     * as composer, then changed bits, then flags.
     */
    override fun invoke(composer: r1.h_2, changed: Int) {
        ActionRow(
            firstText = firstText,
            secondText = secondText,
            thirdText = thirdText,
            fourthText = fourthText,
            fifthText = fifthText,
            state = state,
            onAnnotationClick = onAnnotationClick,
            onCommunityClick = onCommunityClick,
            onLinkClick = onLinkClick,
            composer, changedBits or 1, flags
        )
    }
}
