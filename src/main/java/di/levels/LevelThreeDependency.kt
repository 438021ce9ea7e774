/*
 * Middle link of the injected chain, which needs a LevelTwoDependency to be built first.
 */
package di.levels

import javax.inject.Inject

class LevelThreeDependency @Inject constructor(
    val dependency: LevelTwoDependency
)
