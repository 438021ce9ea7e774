/*
 * Builds the text button's constraints as a reusable function object, pinning it to the parent's
 * end edge, centred vertically, and wrapping its content when a label exists.
 */
package app.community.ui2

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

// Collapses the text button to zero size when there is no label.
internal class TextButtonConstraints(private val text: String) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // run makes the scope the receiver, so its anchors and dimensions read as in a constrain
        // block.
        scope.run {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            end.linkTo(parent.end)
            if (text.isNotEmpty()) {
                width = Dimension.wrapContent
                height = Dimension.wrapContent
            } else {
                width = Dimension.value(0.dp)
                height = Dimension.value(0.dp)
            }
        }
    }
}
