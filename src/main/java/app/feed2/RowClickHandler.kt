/*
 * Contract that turns a clicked feed row, given a coroutine scope, into a widget state holder.
 */
package app.feed2

import app.ui.model.WidgetStateHolder
import com.zalroria.coto.domain.models.feed.Row
import kotlinx.coroutines.CoroutineScope

interface RowClickHandler{
    fun onRowClick(r:Row,s: CoroutineScope):WidgetStateHolder
}
