package mapping

import javax.inject.Inject

/** Handed to the local config repository; it checks nothing yet. */
class ConfigValidator @Inject constructor()
