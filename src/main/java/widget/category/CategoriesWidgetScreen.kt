package widget.category

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.community.widgets.CategoriesWidget
import app.ui.model.WidgetStateHolder
import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoriesWidgetState

@Composable
fun Content(stateHolder: WidgetStateHolder) {
    val value = stateHolder.stateFlow.collectAsState(initial = stateHolder.state).value
    // The holder must carry a CategoriesWidgetState; any other type makes this cast throw
    // ClassCastException.
    CategoriesWidget(categoriesWidgetState = value as CategoriesWidgetState)
}
