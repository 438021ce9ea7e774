/*
 * Common ViewModel base type for the facial verification view models; it adds no members.
 */
package app.telreza

import androidx.lifecycle.ViewModel

abstract class FacialVerificationBaseViewModel : ViewModel()
