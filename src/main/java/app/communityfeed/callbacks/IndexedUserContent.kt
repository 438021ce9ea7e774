/*
 * Turns a list position into a value by applying the selector to the item there; with
 * ItemSelector, that value is the item's state.
 */
package app.communityfeed.callbacks

import app.ui.model.WidgetStateHolder

/**
 * Content provider for indexed user items.
 */
internal class IndexedUserContent(
  private val items: List<WidgetStateHolder>,
  private val selector: (WidgetStateHolder) -> Any?,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    val item = items[index]
    return selector(item)
  }
}
