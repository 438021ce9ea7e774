/*
 * A clickable text span that runs the given callback on tap and paints its text in one fixed
 * color.
 */
package app.expandable

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ColoredClickSpan(
    val color: Int,
    val onClickAction: () -> Unit,
) : ClickableSpan() {
    override fun onClick(widget: View) = onClickAction()
    override fun updateDrawState(ds: TextPaint) {
        // Not calling the superclass skips its default link color and underline, so only this
        // color is applied.
        ds.setColor(color)
    }
}
