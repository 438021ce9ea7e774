/*
 * Abstract ViewModel subclass that adds no members of its own.
 */
package app.nointernet

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
