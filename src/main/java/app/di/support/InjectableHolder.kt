package app.di.support

import javax.inject.Inject

/**
 * This class is always available for injection as it's @Inject constructed.
 */
class InjectableHolder @Inject constructor()
