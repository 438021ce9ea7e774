/*
 * An empty class that an injector can build through its no-argument @Inject constructor.
 */
package app.inject

import javax.inject.Inject

class FourthInjectable @Inject constructor()
