package compose.wrappers

import androidx.constraintlayout.compose.ConstrainScope

// Pins the button row to the bottom of the parent, spanning its width.
object SendButtonConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // With no top link, the row rests against the bottom edge.
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
    }
}
