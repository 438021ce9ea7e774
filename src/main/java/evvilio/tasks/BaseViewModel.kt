package evvilio.tasks

import androidx.lifecycle.ViewModel

/**
 * Common parent of the history step's view model; adds nothing beyond ViewModel.
 */
abstract class BaseViewModel : ViewModel()
