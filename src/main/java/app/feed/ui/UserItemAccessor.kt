/*
 * Returns a widget state's id as its key, typed Any.
 */
package app.feed.ui

import app.ui.model.WidgetStateHolder

object UserItemAccessor: (WidgetStateHolder) -> Any {
    override fun invoke(widgetState: WidgetStateHolder): Any = widgetState.id
}
