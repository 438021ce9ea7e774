/*
 * Shared base type for the app's ViewModels, adding nothing to ViewModel.
 */
package vm

import androidx.lifecycle.ViewModel

public abstract class BaseViewModel : ViewModel()
