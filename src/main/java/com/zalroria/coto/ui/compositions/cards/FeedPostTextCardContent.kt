package com.zalroria.coto.ui.compositions.cards

import android.content.Context
import app.dialog.PostDescription
import ui.theme.EveColors
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostTextCardState
import world.eve.coto.R
import app.feedpost.FeedMediaPostWidgetStateModelImpl

/** Lambda: 2 parameters */
internal class FeedPostTextCardContent(
    private val layoutState: w3.r_2,
    private val onLayoutChanged: () -> Unit,
    private val state: FeedPostTextCardState,
    private val context: Context,
    private val expanded: Boolean,
    private val showFull: Boolean,
    private val changedBits: Int
) : (r1.h_2, Int) -> Unit {
    override fun invoke(composer: r1.h_2, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 11) == 2 && composer.j()) {
            composer.A()
        } else {
            // The revision is read before f() so that a change made during this pass can be
            // detected afterwards.
            val oldRevision = layoutState.b
            layoutState.f()
            val createRef = layoutState.e().a()
            val postDescription = state.feedPostFooterState.postDescription
            val mentions = state.feedPostFooterState.mentions
            val hashtags = state.feedPostFooterState.hashtags
            val modifier = w3.r_2.c(c2.h_2.a_2.a, createRef, ButtonBorder)
            // In the packed mask, only bits 7–9 of changedBits (shifted by 9) and bits 10–12
            // (shifted by 3) survive, ORed with 1572864. For example, changedBits 1152 gives 65536
            // | 8192 | 1572864 = 1646592.
            PostDescription(
                postDescription,
                modifier,
                null,
                h2.t0_2(
                    FeedMediaPostWidgetStateModelImpl.colorOf(
                        state.feedPostFooterState.colorMode, composer
                    )
                ),
                0f,
                0,
                0,
                270,
                0,
                a3.e_2.d(R.string.read_more, composer),
                null,
                PostCardClickAction(state),
                null,
                composer.I(EveColors.defaultScheme).slotW,
                expanded,
                showFull,
                EmptyUnitAction2,
                FeedPostMentionClickHandler(state),
                null,
                ExternalBrowserFunction(context),
                e1.b_2.o(mentions),
                e1.b_2.o(hashtags),
                composer,
                12582912,
                ((changedBits shl 3) and 57344) or 1572864 or ((changedBits shl 9) and 458752),
                0,
                267636,
            )
            // Notify when the layout helpers changed during this composition
            if (layoutState.b != oldRevision) {
                // This check runs after PostDescription, so changes to layoutState made while
                // drawing the description are reported.
                onLayoutChanged.invoke()
            }
        }
    }
}
