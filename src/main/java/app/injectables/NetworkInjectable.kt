/*
 * Empty marker class whose injectable constructor lets the injector create it with no provider
 * method.
 */
package app.injectables

import javax.inject.Inject

class NetworkInjectable @Inject constructor()
