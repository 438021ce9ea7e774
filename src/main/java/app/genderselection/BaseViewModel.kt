/*
 * Abstract ViewModel base type that adds no members of its own.
 */
package app.genderselection

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
