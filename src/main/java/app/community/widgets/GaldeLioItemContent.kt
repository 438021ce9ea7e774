package app.community.widgets

import androidx.compose.runtime.Composable
import ui.theme.LocalEveColors
import com.zalroria.coto.common.presentation.widgets.communityctacard.models.GaldeLioState
import com.zalroria.coto.ui.compositions.cards.ActionCard
import com.zalroria.coto.ui.compositions.cards.GaldeLioModel
import world.eve.coto.R

/**
 * One CTA card of the row. ctaId is matched by exact, case-sensitive string.
 */
@Composable
fun GaldeLioItemContent(
    galdeLioState: GaldeLioState
) {

        // Unknown CTA ids get no icon model.
        val galdeLioModel = when (galdeLioState.ctaId) {
            "exploreCommunity" -> {
                // Colors come from LocalEveColors.current inside the composable lambda, so they
                // follow the current theme.
                GaldeLioModel(
                    id = "exploreCommunity",
                    imageResource = R.drawable.ic_user_explore,
                    gradientColor1 = LocalEveColors.current.yellowFEE440State.value,
                    gradientColor2 = LocalEveColors.current.accent

                )
            }

            "tuneYourFeed" -> {
                GaldeLioModel(
                    id = "tuneYourFeed",
                    imageResource = R.drawable.ic_tune_cc,
                    gradientColor1 = LocalEveColors.current.yellowFEE440State.value,
                    gradientColor2 = LocalEveColors.current.aqua94FFEDState.value
                )
            }

            "claimCotoNFT" -> {
                GaldeLioModel(
                    id = "claimCotoNFT",
                    imageResource = R.drawable.ic_care,
                    gradientColor1 = LocalEveColors.current.aqua94FFEDState.value,
                    gradientColor2 = LocalEveColors.current.yellowFEE440State.value
                )
            }

            "inviteAndEarn" -> {
                GaldeLioModel(
                    id = "inviteAndEarn",
                    imageResource = R.drawable.ic_refer_cc,
                    gradientColor1 = LocalEveColors.current.yellowFEE440State.value,
                    gradientColor2 = LocalEveColors.current.grayEFEFF3State.value
                )
            }

            "createCommunity" -> {
                GaldeLioModel(
                    id = "createCommunity",
                    imageResource = R.drawable.ic_create_cc,
                    gradientColor1 = LocalEveColors.current.accent,
                    gradientColor2 = LocalEveColors.current.yellowFEE440State.value
                )
            }

            "inviteFriends" -> {
                GaldeLioModel(
                    id = "inviteFriends",
                    imageResource = R.drawable.ic_user_join,
                    gradientColor1 = LocalEveColors.current.yellowFEE440State.value,
                    gradientColor2 = LocalEveColors.current.aqua94FFEDState.value
                )
            }

            else -> {
                // ActionCard draws nothing for a null model.
                null
            }
        }
        ActionCard(
            title = galdeLioState.title,
            subTitle = galdeLioState.subTitle,
            ctaTitle = galdeLioState.cta,
            onClick = galdeLioState.onClick,
            cta = galdeLioModel
        )
}
