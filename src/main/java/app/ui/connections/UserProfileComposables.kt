/*
 * Supplies composable lambdas for profile screen slots: a connected status button, two text labels
 * in the scheme's violet, and a two-part rewards sentence. Each public lambda calls a private
 * object's invoke, which reads theme colors and typography from composition locals when it draws.
 * The lambdas take AnimatedVisibilityScope or RowScope receivers, so they fit animated or row
 * content slots, but their bodies use nothing from those scopes.
 */
package app.ui.connections

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonSpec
import app.ui.button.SecondaryOutlinedButton
import app.ui.button.ThemeContentColor
import resources.stringResource
import ui.theme.EveColors
import ui.theme.LocalTypography

object UserProfileComposables {
    val connectedLabelLambda: @Composable() (AnimatedVisibilityScope.() -> Unit) = { ConnectedLabelComposable() }

    private object ConnectedLabelComposable {
        @Composable
        operator fun invoke() {
            Column {
                // Puts 16 dp of space above the button inside the column.
                Spacer(modifier = Modifier.height(16.dp))
                // Enabled spec with the connected text and the enabled icon, using the large
                // semibold button text style.
                val spec = ButtonSpec.Enabled(
                    world.eve.coto.R.string.connected.stringResource(),
                    icon = world.eve.coto.R.drawable.ic_enabled,
                    textStyle = LocalTypography.current.buttonLargeSemiBold,
                    textColor = ThemeContentColor,
                    isVisible = true
                )
                // NoOpAction makes a tap do nothing, so the button only shows state; its size is
                // fixed at 134 by 48 dp.
                SecondaryOutlinedButton(spec, NoOpAction, modifier = Modifier
                    .width(134.dp)
                    .height(48.dp))
            }
        }
    }

    val claimButtonTextLambda: @Composable() (RowScope.() -> Unit) = { ClaimTextComposable() }

    private object ClaimTextComposable {
        @Composable
        operator fun invoke() {
            Text(
                text = world.eve.coto.R.string.how_to_claim_verification_nft.stringResource(),
                color = EveColors.defaultScheme.current.getViolet9838FD(),
                style = LocalTypography.current.body3Regular
            )
        }
    }

    val rewardsTextLambda: @Composable() (RowScope.() -> Unit) = { RewardsTextComposable() }

    private object RewardsTextComposable {
        @Composable
        operator fun invoke() {
            // Style for the Text itself; parts of the string outside a span, such as the space
            // below, take this style, while each span overrides its color and font.
            val typography = LocalTypography.current.body1Reg
            val textToAnnotate = buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        color = EveColors.defaultScheme.current.getGray828282(),
                        fontSize = LocalTypography.current.body1Reg.fontSize,
                        fontWeight = LocalTypography.current.body1Reg.fontWeight,
                        fontFamily = LocalTypography.current.body1Reg.fontFamily
                    )
                ) {
                    append(world.eve.coto.R.string.check_out_with_whitespace_end.stringResource())
                }
                // A plain space between the two spans, with no span style of its own.
                append(" ")
                // The second span uses the body1Bold size, weight and family and the violet
                // getter, so its string stands apart from the gray first part.
                withStyle(
                    style = SpanStyle(
                        color = EveColors.defaultScheme.current.getViolet9838FD(),
                        fontSize = LocalTypography.current.body1Bold.fontSize,
                        fontWeight = LocalTypography.current.body1Bold.fontWeight,
                        fontFamily = LocalTypography.current.body1Bold.fontFamily
                    )
                ) {
                    append(world.eve.coto.R.string.coto_rewards_program.stringResource())
                }
            }
            Text(
                text = textToAnnotate,
                style = typography
            )
        }
    }

    val termsTextLambda: @Composable() (RowScope.() -> Unit) = { TermsTextComposable() }

    private object TermsTextComposable {
        @Composable
        operator fun invoke() {
            // Same color and style as the claim label; only the string resource differs.
            Text(
                text = world.eve.coto.R.string.terms_n_conditions.stringResource(),
                color = EveColors.defaultScheme.current.getViolet9838FD(),
                style = LocalTypography.current.body3Regular
            )
        }
    }
}
