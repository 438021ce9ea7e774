package app.contacts.ui

import app.nav.config.o0_2
import cache.RecommendationConnectionUiState
import androidx.compose.runtime.State as a3_2
import compose.layout.b0_2
import compose.layout.c0_2
import compose.layout.g0_2
import compose.layout.i_2
import compose.layout.j_2

fun constraintBlock(
    startRef: j_2,
    endRef: j_2,
    selectionState: a3_2<RecommendationConnectionUiState>,
): (i_2.() -> Unit) {
    // The block reads selectionState.value each time it runs, so the links follow the current user
    // list rather than the list at creation.
    return {
        val selectionVisible = selectionState.value.userList.isNotEmpty()
        val parent = c
        // While the user list has items, link to the neighbouring references, otherwise to the parent
        o0_2.c(e, if (selectionVisible) startRef.e else parent.c, 8f, 4)
        o0_2.c(g, if (selectionState.value.userList.isNotEmpty()) endRef.c else parent.e, 8f, 4)
        f(g0_2(c0_2.a))
        e(g0_2(b0_2.a))
    }
}
