/*
 * Empty abstract ViewModel base, declaring no members of its own.
 */
package app.renratia.actions

import androidx.lifecycle.ViewModel

abstract class BaseViewModelAction : ViewModel() {
}
