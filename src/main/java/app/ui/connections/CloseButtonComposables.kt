/*
 * Holds two composable lambdas for icon slots: one draws the cross drawable as an icon tinted from
 * the theme scheme's gray getter, and the other draws nothing.
 */
package app.ui.connections

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import ui.theme.EveColors

object CloseButtonComposables {
    val closeIconLambda: @Composable (() -> Unit) = { CloseIconComposable() }

    private object CloseIconComposable {
        @Composable
        operator fun invoke() {
            // The content description is fixed English text rather than a string resource, so
            // screen readers announce it the same in every locale.
            Icon(
                painter = painterResource(world.eve.coto.R.drawable.ic_cross),
                contentDescription = "Close",
                tint = EveColors.defaultScheme.current.getGray828282(),
            )
        }
    }

    val emptyLambda: @Composable (() -> Unit) = { }
}
