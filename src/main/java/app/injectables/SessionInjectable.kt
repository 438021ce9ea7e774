/*
 * Empty class with an injectable no-argument constructor, so the injector can supply it without a
 * module binding.
 */
package app.injectables

import javax.inject.Inject

class SessionInjectable @Inject constructor()
