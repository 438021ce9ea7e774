/*
 * An empty class that can be injected, since its @Inject constructor takes no arguments.
 */
package app.inject

import javax.inject.Inject

class ThirdInjectable @Inject constructor()
