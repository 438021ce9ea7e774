package app.communities2

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import compose.layout.e0_2
import compose.layout.g0_2

/**
 * Lambda with a ConstrainScope receiver, so it can be passed straight to constrainAs.
 */
internal val AvatarConstraints: ConstrainScope.() -> Unit = {
    d.linkTo(parent.b, 8.dp)
    e(g0_2(e0_2.a))
}
