/*
 * An empty class with an @Inject constructor that takes no arguments, so an injector can create
 * it.
 */
package app.inject

import javax.inject.Inject

class SecondInjectable @Inject constructor()
