/*
 * Draws a full-width row of `pages` equal bars with 4dp gaps, coloured by position: bars before
 * `splitIndex` get one violet, the bar at `splitIndex` another violet, and later bars the coral
 * state colour.
 */
package app.components.view

import ui.theme.EveColors
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme.EveColorScheme

@Composable
fun PageRows (
    pages: Int,
    splitIndex: Int,
    modifier: Modifier = Modifier
) {

    Row (
        modifier = modifier.fillMaxWidth()
    ) {

        for (index in 1..pages) {

            // Example: pages = 3 and splitIndex = 2 give D8B4FE, 7E06FC, coral. If splitIndex is
            // above pages, every bar is D8B4FE; if it is below 1, every bar is coral.
            val color = when {
                index < splitIndex -> EveColors.defaultScheme.current.getVioletD8B4FE()
                index == splitIndex -> EveColors.defaultScheme.current.getViolet7E06FC()
                else -> EveColors.defaultScheme.current.coralFFAFA6State.value
            }

            // Setting width to 0f replaces the screen-width default, so weight(1f, true) alone
            // sizes each bar to an equal share of the width the gaps leave.
            ScreenWidthSpacer(
                modifier = Modifier
                    .weight(1f, true),
                width = 0f,
                color = color
            )

            // gap between segments, none after the last one
            if (index != pages) {

                Spacer(
                    modifier = Modifier
                        .width(4.dp)
                )
            }
        }
    }
}
