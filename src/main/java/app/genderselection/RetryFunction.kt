/*
 * Retry action that logs the attempt and asks the ViewModel to reload the gender selection list.
 */
package app.genderselection

import com.zalroria.coto.features.genderselection.presentation.viewmodel.genderselection.GenderViewModelImpl
import timber.log.Timber

class RetryFunction(private val viewModel: GenderViewModelImpl) : () -> Unit {
    override fun invoke() {
        Timber.i("retry")
        viewModel.loadGenderSelectionList()
    }
}
