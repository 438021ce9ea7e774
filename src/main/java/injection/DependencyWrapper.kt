/*
 * Receives a RootDependency by constructor injection and exposes it read-only.
 */
package injection

import javax.inject.Inject

class DependencyWrapper @Inject constructor(
    val root: RootDependency
)
