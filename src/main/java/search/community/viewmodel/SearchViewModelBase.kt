package search.community.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Shared search view-model base for community search screens.
 */
abstract class SearchViewModelBase : ViewModel()
