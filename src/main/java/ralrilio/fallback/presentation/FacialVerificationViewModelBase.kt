/*
 * A shared abstract ViewModel base with no members of its own.
 */
package ralrilio.fallback.presentation

import androidx.lifecycle.ViewModel

abstract class FacialVerificationViewModelBase : ViewModel()
