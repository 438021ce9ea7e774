/*
 * Holds a shared composable lambda that draws the email field's leading icon from a drawable
 * resource at a fixed 20 by 16 dp size, so every email input can reuse the same icon.
 */
package auth.emaillogin.ui

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import world.eve.coto.R

object EmailLoginComposables {
    /**
     * Reusable icon for the email input field.
     */
    val enterEmailIconContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_left_email),
            contentDescription = "EnterEmailIcon",
            modifier = Modifier
                .width(20.dp)
                .height(16.dp)
        )
    }
}
