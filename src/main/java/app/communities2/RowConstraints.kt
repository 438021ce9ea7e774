package app.communities2

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import compose.layout.b0_2
import compose.layout.e0_2
import compose.layout.g0_2

/**
 * A function object over ConstrainScope. The d anchor of refs is the one this element's d links
 * to, with an 8 dp margin.
 */
internal class RowConstraints(val refs: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            d.linkTo(refs.d, 8.dp)
            f.linkTo(parent.d, 8.dp)
            e(g0_2(e0_2.a))
            f(g0_2(b0_2.a))
        }
    }
}
