/*
 * Holds composable lambdas that draw the close icon at 20 dp with its content description.
 * closeIconContent and scaffoldContent draw the same icon, and closeIconContent is the content of
 * the clear button in the community name field.
 */
package app.communityinfo.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import world.eve.coto.R

object CommunityInfoComposables {
    /**
     * Created once with the object, so every caller shares the same lambda instance.
     */
    val closeIconContent: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_close_icon),
            stringResource(R.string.content_description_close_icon),
            Modifier.size(20.dp),
        )
    }

    val scaffoldContent: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_close_icon),
            stringResource(R.string.content_description_close_icon),
            Modifier.size(20.dp),
        )
    }

    init {
        val iconButtonContent: @Composable () -> Unit = {
            IconButton({}, content = scaffoldContent)
        }
    }
}
