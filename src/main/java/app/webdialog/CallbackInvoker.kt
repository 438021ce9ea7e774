package app.webdialog

import app.ui.model.TooltipPayload

/**
 * Helper class to invoke a pending callback.
 */
class CallbackInvoker(private val pending: TooltipPayload) : () -> Unit {
  /**
   * Passes the payload's own target back to its dismiss handler.
   */
  override fun invoke() = pending.onTooltipDismissed(pending.target)
}
