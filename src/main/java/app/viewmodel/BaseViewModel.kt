package app.viewmodel

import androidx.lifecycle.k1_2

/**
 * Common superclass for screen models; it declares no members of its own.
 */
abstract class BaseViewModel : k1_2()
