/*
 * An empty class that an injector can create through its @Inject constructor.
 */
package app.injection2

import javax.inject.Inject

class InjectableSecond @Inject constructor()
