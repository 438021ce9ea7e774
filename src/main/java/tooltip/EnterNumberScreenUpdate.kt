package tooltip

import app.util.f1_2
import r10.Function2
import r10.o_2

/**
 * Captures every argument so the container can be run again later with only the two values
 * supplied at call time.
 */
class EnterNumberScreenUpdate(
    private val onContinue: TooltipPlacement,
    private val padding: PaddingState,
    private val formState: TooltipOffset,
    private val onDone: TooltipPlacement,
    private val modifier: c2.h_2,
    private val content: o_2<f1_2, r1.h_2, Int, Unit>,
    private val changed: Int,
    private val defaultMask: Int
) : Function2<r1.h_2, Int, Unit> {
    /**
     * p2 is ignored; the flags always come from the captured changed and defaultMask.
     */
    override fun invoke(p1: r1.h_2, p2: Int) {
        // Re-runs the container with the same arguments; the low bit of changed is forced on.
        TooltipContainer(
            onContinue,
            padding,
            formState,
            onDone,
            modifier,
            content,
            p1,
            changed or 1,
            defaultMask
        )
    }

}
