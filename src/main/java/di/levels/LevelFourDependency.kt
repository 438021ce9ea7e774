/*
 * Top link of the injected chain, which needs a LevelThreeDependency built before it.
 */
package di.levels

import javax.inject.Inject

class LevelFourDependency @Inject constructor(
    val dependency: LevelThreeDependency
)
