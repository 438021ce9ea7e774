/*
 * Draws one full-width, padded row holding an upper-cased text button for a single gender option.
 * A click rewrites the shared model list so that selection is exclusive, then raises the shared
 * selected flag. The button's selected look is read from this model's own isSelected field, so it
 * changes only when the caller recomposes with the updated list.
 */
package genderselection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import components.textButton
import com.zalroria.coto.genderselection.main.models.GenderModel

/**
 * modelsState is shared by every item, and each item replaces the whole list on click;
 * selectedState is only ever set to true here.
 */
@Composable
fun GenderItemContent(
    model: GenderModel,
    modelsState: MutableState<List<GenderModel>>,
    selectedState: MutableState<Boolean>
) {
    run {
        Row(
            modifier = Modifier.fillMaxWidth().padding(
                start = 24.dp,
                top = 15.dp,
                end = 24.dp,
                bottom = 15.dp
            ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // wrapContentHeight after fillMaxHeight measures the button at its own height and
            // centres it within the full row height.
            Column(
                modifier =
                    Modifier.fillMaxHeight().wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                textButton(
                    text = model.title.uppercase(),
                    onClick = {
                        // Only the clicked model stays selected
                        modelsState.value = modelsState.value.map {
                            // Matching uses ==, so any entry equal to the clicked model is
                            // selected too; for example [A selected, B] becomes [A unselected, B
                            // selected] when B is clicked.
                            it.copy(isSelected = model == it)
                        }
                        selectedState.value = true
                    },
                    enabled = true,
                    selected = model.isSelected
                )
            }
        }
    }
}
