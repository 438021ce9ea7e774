/*
 * An empty class whose @Inject constructor lets an injector create it without any arguments.
 */
package app.inject

import javax.inject.Inject

class FirstInjectable @Inject constructor()
