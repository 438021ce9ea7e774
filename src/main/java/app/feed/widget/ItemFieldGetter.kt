/*
 * A stateless function object that returns the id of each widget given.
 */
package app.feed.widget

import app.ui.model.WidgetStateHolder

object ItemFieldGetter : (WidgetStateHolder) -> Any {
 override fun invoke(widget: WidgetStateHolder) = widget.id
}
