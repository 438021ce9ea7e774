package app.community.widgets

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ui.theme.LocalEveColors
import com.zalroria.coto.common.presentation.widgets.communityctacard.models.GaldeLioState
import com.zalroria.coto.ui.compositions.cards.ActionCard
import com.zalroria.coto.ui.compositions.cards.GaldeLioModel
import world.eve.coto.R

/**
 * Builds lazy-list item content. idx must be a valid index into cards. ctaId is matched by exact,
 * case-sensitive string.
 */
fun GaldeLioItemContent(
    cards: List<GaldeLioState>
): @Composable LazyItemScope.(Int) -> Unit =
    { idx ->
        val galdeLioState = cards[idx]

        // Unknown CTA ids get no icon model.
        val galdeLioModel = when (galdeLioState.ctaId) {
            "exploreCommunity" -> {
                // Colors come from LocalEveColors.current inside the composable lambda, so they
                // follow the current theme.
                GaldeLioModel(
                    ctaId = "exploreCommunity",
                    icon = R.drawable.ic_user_explore,
                    iconBackgroundColor = LocalEveColors.current.yellowFEE440State.value,
                    iconColor = LocalEveColors.current.accent

                )
            }

            "tuneYourFeed" -> {
                GaldeLioModel(
                    ctaId = "tuneYourFeed",
                    R.drawable.ic_tune_cc,
                    iconBackgroundColor = LocalEveColors.current.yellowFEE440State.value,
                    iconColor = LocalEveColors.current.aqua94FFEDState.value
                )
            }

            "claimCotoNFT" -> {
                GaldeLioModel(
                    ctaId = "claimCotoNFT",
                    R.drawable.ic_care,
                    iconBackgroundColor = LocalEveColors.current.aqua94FFEDState.value,
                    iconColor = LocalEveColors.current.yellowFEE440State.value
                )
            }

            "inviteAndEarn" -> {
                GaldeLioModel(
                    ctaId = "inviteAndEarn",
                    R.drawable.ic_refer_cc,
                    iconBackgroundColor = LocalEveColors.current.yellowFEE440State.value,
                    iconColor = LocalEveColors.current.grayEFEFF3State.value
                )
            }

            "createCommunity" -> {
                GaldeLioModel(
                    ctaId = "createCommunity",
                    R.drawable.ic_create_cc,
                    iconBackgroundColor = LocalEveColors.current.accent,
                    iconColor = LocalEveColors.current.yellowFEE440State.value
                )
            }

            "inviteFriends" -> {
                GaldeLioModel(
                    ctaId = "inviteFriends",
                    R.drawable.ic_user_join,
                    iconBackgroundColor = LocalEveColors.current.yellowFEE440State.value,
                    iconColor = LocalEveColors.current.aqua94FFEDState.value
                )
            }

            else -> {
                // The card is still rendered with a null model, keeping its title, description,
                // action text and click handler.
                null
            }
        }
        ActionCard(
            title = galdeLioState.title,
            description = galdeLioState.subTitle,
            actionText = galdeLioState.cta,
            onActionClick = galdeLioState.onClick,
            galdeLio = galdeLioModel
        )
    }
