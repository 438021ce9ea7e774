/*
 * Pairs a widget's id and template with its current State and a Flow of later states; by default
 * the state is empty and the flow completes without emitting.
 */
package app.ui.model

import com.zalroria.coto.presentation.general.models.EmptyState
import com.zalroria.coto.presentation.general.models.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

data class WidgetStateHolder(
    val id: String = "",
    val state: State = EmptyState(),
    val stateFlow: Flow<State> = emptyFlow(),
    val widgetTemplate: WidgetTemplate = WidgetTemplate.UNKNOWN,
)
