/*
 * Holds five texts, a notification card state and three click callbacks so that a composable can
 * later rebuild the action row from them; invoking the instance composes ActionRow with those
 * values.
 */
package com.zalroria.coto.ui.compositions.cards

import android.content.Context
import androidx.compose.runtime.Composable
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
) {
    /**
     * Re-runs ActionRow with the captured texts and callbacks, in ActionRow's order; the change
     * bits and flags are Compose's own.
     */
    @Composable
    operator fun invoke() {
        // The texts are passed by position and all are Strings, so swapping two of them would
        // still compile but show them in the wrong slots.
        ActionRow(
            firstText,
            secondText,
            thirdText,
            fourthText,
            fifthText,
            state,
            onAnnotationClick,
            onCommunityClick,
            onLinkClick,
        )
    }
}
