/*
 * Draws a category section: a header row with a show-more action, then a row of category chips
 * that wraps onto new lines. The spacing is fixed, widgetDisplaySize caps how many chips appear,
 * and each chip's tap goes through a CategoryClickAction made for that category.
 */
package app.community.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import landing.category.Color
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonState
import app.ui.button.StatefulButton
import app.ui.compose.ActionButton
import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoriesWidgetState
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import com.google.accompanist.flowlayout.SizeMode
import world.eve.coto.R

/**
 * Keeps no state of its own. The title, chips, hasMore and the see-all callback all come from
 * categoriesWidgetState.
 */
@Composable
fun CategoriesWidget(
    categoriesWidgetState: CategoriesWidgetState,
    modifier: Modifier = Modifier,
) {
    // Top and Start stack the header and the chips from the top-left corner.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 8 dp above the header row, then 16 dp between header and chips.
        Spacer(modifier = Modifier.height(8.dp))
        // The lambda reads onSeeAllClicked when tapped, not when composed, so a state that swaps
        // its callback is still honoured. hasMore is passed through as it is.
        ActionButton(
            label = categoriesWidgetState.title,
            action = stringResource(R.string.show_more),
            hasMore = categoriesWidgetState.hasMore,
            onClick = { categoriesWidgetState.onSeeAllClicked() },
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Chips wrap onto new lines: 8 dp between chips in a line, 12 dp between lines.
        FlowRow(
            modifier = Modifier.padding(start = 8.dp, end = 8.dp).fillMaxWidth(),
            mainAxisSize = SizeMode.Expand,
            mainAxisAlignment = MainAxisAlignment.Start,
            mainAxisSpacing = 8.dp,
            crossAxisSpacing = 12.dp,
        ) {
            // Shows at most widgetDisplaySize categories, e.g. 3 of 10; a size above the list
            // length shows all, and a negative size makes take throw.
            categoriesWidgetState.categoryList.take(categoriesWidgetState.widgetDisplaySize)
                .forEach { state ->
                    StatefulButton(
                        text = state.title,
                        buttonState = ButtonState.Disabled,
                        backgroundColor = Color(state.defaultColor),
                        pressedBackgroundColor = Color(state.pressedColor),
                        onClick = remember(state) {
                            // remember(state) keeps one CategoryClickAction per category state.
                            // The onClick reference stays equal across recompositions, and a
                            // changed state gets a new action.
                            CategoryClickAction(state)::invoke
                        },
                    )
                }
        }
    }
}
