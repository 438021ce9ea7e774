package app.contacts.ui

import b3.z_2
import compose.layout.l0_2
import compose.layout.n0_2

fun semanticsBlock(
    semanticsProperties: l0_2,
): (z_2.() -> Unit) {
    // The returned block applies the given properties on every run.
    return {
        n0_2.a(this, semanticsProperties)
    }
}
