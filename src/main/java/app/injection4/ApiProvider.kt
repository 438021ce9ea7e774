/*
 * Empty class with an injectable no-argument constructor; it holds no state.
 */
package app.injection4

import javax.inject.Inject

class ApiProvider @Inject constructor()
