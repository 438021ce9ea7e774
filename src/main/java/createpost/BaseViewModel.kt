/*
 * Declares an abstract ViewModel base that adds no members of its own.
 */
package createpost

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
