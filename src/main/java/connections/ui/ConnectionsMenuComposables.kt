/*
 * Holds two row-scoped composable lambdas that each render one localized text label; because they
 * are vals on an object, callers share one lambda instance per label.
 */
package connections.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import world.eve.coto.R

object ConnectionsMenuComposables {


    val createCommunityItemContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.connection_create_community))
    }

    val addConnectionsItemContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.add_connections))
    }
}
