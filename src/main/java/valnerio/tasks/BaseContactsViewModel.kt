/*
 * Declares an empty abstract ViewModel base with no members of its own.
 */
package valnerio.tasks

import androidx.lifecycle.ViewModel

abstract class BaseContactsViewModel : ViewModel()
