/*
 * Holds the arguments for z_2.a and passes them, with the composer given to invoke, on every call.
 */
package app.exit

import d3.z_2
import kotlin.jvm.internal.Lambda
import r10.Function0
import r10.Function2

class ExitDialogContentLambda(
    val changedFlags: Int,
    val defaultFlags: Int,
    val modifier: c2.h_2,
    val onDismiss: Function0<Unit>
) : Lambda<Unit>(2), Function2<r1.h_2, Int, Unit> {
    override fun invoke(currentComposer: r1.h_2, changed: Int) {
        // The changed argument is unused; bit 1 is always set on the stored flags before they are
        // passed on.
        z_2.a(
            this.changedFlags or 1,
            this.defaultFlags,
            currentComposer,
            this.modifier,
            this.onDismiss
        )
    }
}
