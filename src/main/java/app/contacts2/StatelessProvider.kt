/*
 * Empty, stateless class the injector builds without any arguments.
 */
package app.contacts2

import javax.inject.Inject

class StatelessProvider @Inject constructor()
