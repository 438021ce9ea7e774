package obretec.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Abstract base class on top of the AndroidX [ViewModel].
 */
abstract class BaseViewModel : ViewModel()
