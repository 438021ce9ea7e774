/*
 * Second link of the injected chain, which needs a LevelOneDependency that takes no inputs.
 */
package di.levels

import javax.inject.Inject

class LevelTwoDependency @Inject constructor(
    val dependency: LevelOneDependency
)
