/*
 * Declares an abstract ViewModel base with no members of its own.
 */
package createpost

import androidx.lifecycle.ViewModel

abstract class BaseFlowViewModel : ViewModel()
