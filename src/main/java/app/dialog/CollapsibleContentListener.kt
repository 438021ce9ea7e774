/*
 * Forwards collapse and expand notifications from OnCollapsibleContentListener to the two lambdas
 * passed in.
 */
package app.dialog

import app.expandable.OnCollapsibleContentListener

class CollapsibleContentListener(
  val expandAction: () -> Unit,
  val collapseAction: () -> Unit
) : OnCollapsibleContentListener {
  override fun onCollapse() {
    collapseAction()
  }

  override fun onExpand() {
    expandAction()
  }
}
