/*
 * Gets a DependencyWrapper, and through it a RootDependency, by injection.
 */
package injection

import javax.inject.Inject

class WrapperHolder @Inject constructor(
    val wrapper: DependencyWrapper
)
