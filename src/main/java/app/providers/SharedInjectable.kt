/*
 * Empty class that the injector can construct directly through its no-argument injectable
 * constructor.
 */
package app.providers

import javax.inject.Inject

class SharedInjectable @Inject constructor()
