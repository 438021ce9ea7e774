package app.communities2

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import compose.layout.b0_2
import compose.layout.e0_2
import compose.layout.g0_2

/**
 * Links to t and to the parent with the same 8 dp margin, then applies the two extra rules.
 */
class StartTopConstraint(val t: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(s: ConstrainScope) {
        val margin = 8.dp
        s.d.linkTo(t.d, margin)
        s.f.linkTo(s.parent.d, margin)
        s.e(g0_2(e0_2.a))
        s.f(g0_2(b0_2.a))
    }
}
