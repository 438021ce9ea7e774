/*
 * Writes the current epoch milliseconds into pageNumber, so each call normally publishes a
 * different value to its observers.
 */
package globalsearch.viewmodel

import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl

class RefreshTimestampJob(
    private val viewModel: GlobalSearchViewModelImpl,
) {
    suspend operator fun invoke() {
        val timestamp = System.currentTimeMillis()
        viewModel.pageNumber.value = timestamp
    }
}
