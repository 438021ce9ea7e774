/*
 * Applying this constraint set first maps the measurables into the state, then runs a delegate
 * that is itself a MeasurePolicy, then calls finishMeasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package compose.layout

import androidx.compose.ui.layout.Measurable
import androidx.constraintlayout.compose.ConstraintSet as MeasurePolicyBase
import androidx.constraintlayout.compose.State as MeasureState
import androidx.constraintlayout.compose.buildMapping

interface MeasurePolicy : MeasurePolicyBase {
    override fun applyTo(
        state: MeasureState,
        measurables: List<Measurable>
    ) {
        buildMapping(state, measurables)
        val delegate = this.delegate
        // A delegate of any other type is skipped, so only the mapping and finishMeasure run.
        if (delegate is MeasurePolicy) {
            delegate.applyTo(state, measurables)
        }
        finishMeasure(state)
    }

    val delegate: MeasurePolicyBase
    
    fun finishMeasure(state: MeasureState)
}
