package setusername2

import androidx.lifecycle.k1_2

/**
 * Abstract and adds no members, so subclasses get only what k1_2 provides.
 */
abstract class BaseViewModel: k1_2()
