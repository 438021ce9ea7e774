package app.tabs

import androidx.compose.runtime.MutableState

// Click handler for a single tab: stores the tab's page as the selected index and
// then notifies the page-change callback.
class PageSelectAction(
    private val page: Int,
    private val pageState: MutableState<Int>,
    private val onPageChange: (page: Int) -> Unit
) : () -> Unit {

    override fun invoke() {
        // The state is written before the callback runs, so the callback already sees this page in
        // pageState.
        pageState.value = page
        onPageChange(page)
    }
}
