/*
 * An abstract ViewModel with no members of its own, for subclasses to extend.
 */
package app.quaviza

import androidx.lifecycle.ViewModel

abstract class VerificationSelectionBaseViewModel : ViewModel()
