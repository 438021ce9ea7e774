package setusername2

import androidx.lifecycle.ViewModel

/**
 * Abstract and adds no members, so subclasses get only what ViewModel provides.
 */
abstract class BaseViewModel: ViewModel()
