/*
 * Abstract, memberless ViewModel subclass for other view models to extend.
 */
package nornetro

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
