package brataNor

import androidx.lifecycle.ViewModel

/**
 * Common parent of the privacy step's view model; adds nothing beyond ViewModel.
 */
abstract class BasePrivacyViewModel : ViewModel()
