/*
 * Empty class with an injectable no-argument constructor and no state.
 */
package app.inject.plain

import javax.inject.Inject

class PlainInjectable @Inject constructor()
