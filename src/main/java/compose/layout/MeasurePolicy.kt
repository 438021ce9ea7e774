package compose.layout

import androidx.compose.ui.layout.Measurable

interface MeasurePolicy : MeasurePolicyBase {
    override fun measure(
        state: MeasureState,
        measurables: List<Measurable>
    ) {
        e10.g_2.d(state, measurables)
        val delegate = this.delegate
        // Only a MeasurePolicy delegate is measured here; finishMeasure always runs afterwards,
        // whatever the delegate's type.
        if (delegate is MeasurePolicy) {
            delegate.measure(state, measurables)
        }
        finishMeasure(state)
    }

    val delegate: MeasurePolicyBase
    
    fun finishMeasure(state: MeasureState)
}
