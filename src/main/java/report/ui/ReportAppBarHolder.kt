/*
 * Holds one shared composable lambda that draws the report screen's top bar on a white background,
 * with the report title and no back button, for ReportScreen's Scaffold.
 */
package report.ui

import ui.theme.LocalEveColors
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.toolbar.TopBar
import ui.theme.EveColorScheme
import world.eve.coto.R as CR

object ReportAppBarHolder {
    val appBarContent: @Composable () -> Unit = {
        TopBar(
            modifier = Modifier.background(LocalEveColors.current.getWhite()),
            title = stringResource(CR.string.report),
            showBackButton = false,
        )
    }
}
