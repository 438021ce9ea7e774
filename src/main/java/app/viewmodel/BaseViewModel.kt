/*
 * Abstract androidx ViewModel subclass that declares no members of its own.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
