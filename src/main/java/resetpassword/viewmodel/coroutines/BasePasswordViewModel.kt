package resetpassword.viewmodel.coroutines

import androidx.lifecycle.ViewModel

/**
 * Declares no members, so subclasses inherit only the ViewModel lifecycle.
 */
internal abstract class BasePasswordViewModel : ViewModel()
