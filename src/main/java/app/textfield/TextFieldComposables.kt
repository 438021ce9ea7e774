/*
 * Supplies a lock icon for password fields: passwordIconLambda calls PasswordIconContent.INSTANCE,
 * which draws ic_lock at 22 by 16 dp with a resource content description.
 */
package app.textfield

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import world.eve.coto.R

object TextFieldComposables {
    @JvmField
    val passwordIconLambda: @Composable () -> Unit = { PasswordIconContent.INSTANCE() }

    object PasswordIconContent {
        @Composable
        fun INSTANCE() {
            Icon(
                painterResource(R.drawable.ic_lock),
                stringResource(R.string.enter_password_icon),
                modifier = Modifier.width(22.dp).height(16.dp)
            )
        }
    }
}
