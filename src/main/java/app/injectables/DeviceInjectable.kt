/*
 * Empty class with an injectable no-argument constructor, so the injector can build it without a
 * module binding.
 */
package app.injectables

import javax.inject.Inject

class DeviceInjectable @Inject constructor()
