/*
 * Supplies the passport choice as a padded text button with an icon, laid out the same way as the
 * Aadhar option.
 */
package app.support

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.invite.ShareTextButton
import world.eve.coto.R

/**
 * Callers get back a lambda that renders only when run within an AnimatedVisibilityScope, adding
 * 16 dp of space above the button.
 */
fun passportOptionLambda(
    onClick: () -> Unit
): @Composable AnimatedVisibilityScope.() -> Unit = {
    val passportButtonModifier = Modifier.padding(top = 16.dp)
    ShareTextButton(
        title = stringResource(R.string.verification_selection_item_passport),
        onClick = onClick,
        modifier = passportButtonModifier,
        leftIcon = R.drawable.ic_select_passport
    )
}
