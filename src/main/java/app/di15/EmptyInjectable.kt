/*
 * Declares a stateless class that injection builds through an empty constructor.
 */
package app.di15

import javax.inject.Inject

class EmptyInjectable @Inject constructor()
