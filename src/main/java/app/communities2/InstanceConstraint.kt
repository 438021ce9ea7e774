package app.communities2

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import compose.layout.e0_2
import compose.layout.g0_2

/**
 * Holds no state, so a single instance serves every layout that uses it.
 */
object InstanceConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.d.linkTo(scope.parent.b, 8.dp)
        scope.e(g0_2(e0_2.a))
    }
}
