/*
 * Turns a CTA card state into an ActionCard. ctaId picks an icon and a two-colour gradient taken
 * from the current theme, while the title, subtitle, button text and click handler come straight
 * from the state. The model is rebuilt on every composition; nothing is remembered.
 */
package app.community.widgets

import androidx.compose.runtime.Composable
import ui.theme.LocalEveColors
import com.zalroria.coto.common.presentation.widgets.communityctacard.models.CtaCardState
import com.zalroria.coto.ui.compositions.cards.ActionCard
import com.zalroria.coto.ui.compositions.cards.CtaCardModel
import world.eve.coto.R

/**
 * One CTA card of the row. ctaId is matched by exact, case-sensitive string.
 */
@Composable
fun CtaCardItemContent(
    ctaCardState: CtaCardState
) {

        // Unknown CTA ids get no icon model.
        val ctaCardModel = when (ctaCardState.ctaId) {
            "exploreCommunity" -> {
                // Colors come from LocalEveColors.current inside the composable lambda, so they
                // follow the current theme.
                CtaCardModel(
                    id = "exploreCommunity",
                    imageResource = R.drawable.ic_user_explore,
                    gradientColor1 = LocalEveColors.current.yellowFEE440State.value,
                    gradientColor2 = LocalEveColors.current.accent

                )
            }

            "tuneYourFeed" -> {
                // Yellow to aqua, the same gradient as inviteFriends; the two cards differ only in
                // icon.
                CtaCardModel(
                    id = "tuneYourFeed",
                    imageResource = R.drawable.ic_tune_cc,
                    gradientColor1 = LocalEveColors.current.yellowFEE440State.value,
                    gradientColor2 = LocalEveColors.current.aqua94FFEDState.value
                )
            }

            "claimCotoNFT" -> {
                // The same two colours as tuneYourFeed in reverse order, aqua to yellow.
                CtaCardModel(
                    id = "claimCotoNFT",
                    imageResource = R.drawable.ic_care,
                    gradientColor1 = LocalEveColors.current.aqua94FFEDState.value,
                    gradientColor2 = LocalEveColors.current.yellowFEE440State.value
                )
            }

            "inviteAndEarn" -> {
                // Yellow to gray. This is the only card that uses the gray colour.
                CtaCardModel(
                    id = "inviteAndEarn",
                    imageResource = R.drawable.ic_refer_cc,
                    gradientColor1 = LocalEveColors.current.yellowFEE440State.value,
                    gradientColor2 = LocalEveColors.current.grayEFEFF3State.value
                )
            }

            "createCommunity" -> {
                // Accent to yellow, the reverse of exploreCommunity's yellow to accent.
                CtaCardModel(
                    id = "createCommunity",
                    imageResource = R.drawable.ic_create_cc,
                    gradientColor1 = LocalEveColors.current.accent,
                    gradientColor2 = LocalEveColors.current.yellowFEE440State.value
                )
            }

            "inviteFriends" -> {
                // Shares tuneYourFeed's yellow-to-aqua gradient. The id literal repeats the case
                // string, so renaming a case means changing both.
                CtaCardModel(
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
        // Only cta depends on ctaId. An unknown id still passes the state's texts and click
        // handler; it just has no model.
        ActionCard(
            title = ctaCardState.title,
            subTitle = ctaCardState.subTitle,
            ctaTitle = ctaCardState.cta,
            onClick = ctaCardState.onClick,
            cta = ctaCardModel
        )
}
