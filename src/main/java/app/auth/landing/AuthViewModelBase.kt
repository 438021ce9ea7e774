/*
 * Empty abstract ViewModel base that adds nothing to androidx ViewModel.
 */
package app.auth.landing

import androidx.lifecycle.ViewModel

abstract class AuthViewModelBase : ViewModel()
