/*
 * Declares an empty abstract ViewModel base that has no members of its own.
 */
package resetpassword.viewmodel.coroutines

import androidx.lifecycle.ViewModel

abstract class BasePasswordViewModel : ViewModel()
