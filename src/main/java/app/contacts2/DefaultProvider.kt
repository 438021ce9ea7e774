/*
 * Empty class the injector builds through its parameterless constructor.
 */
package app.contacts2

import javax.inject.Inject

class DefaultProvider @Inject constructor()
