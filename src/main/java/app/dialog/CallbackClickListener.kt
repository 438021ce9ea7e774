/*
 * Adapts an optional callback to View.OnClickListener; a null callback makes clicks do nothing.
 */
package app.dialog

import android.view.View

class CallbackClickListener(
  private val onClickAction: (() -> Unit)?,
) : View.OnClickListener {
  override fun onClick(v: View?) {
    onClickAction?.invoke()
  }
}
