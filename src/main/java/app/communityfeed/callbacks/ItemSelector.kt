package app.communityfeed.callbacks

import app.ui.model.WidgetStateHolder

/** Handler for feed item selection. */
internal object ItemSelector : (WidgetStateHolder) -> Any? {
  /**
   * Returns the holder's current state object, not the holder itself.
   */
  override fun invoke(item: WidgetStateHolder): Any? = item.state
}
