/*
 * Base of the injected chain, a no-argument class Dagger can construct directly.
 */
package di.levels

import javax.inject.Inject

class LevelOneDependency @Inject constructor()
